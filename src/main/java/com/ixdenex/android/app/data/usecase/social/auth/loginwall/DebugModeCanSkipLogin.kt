/*
 * Decides whether login can be skipped, letting a loginWall entry in the DEBUG_MODE shared
 * preferences override the wrapped apptimizeCanSkipLogin, which answers only when that key is
 * absent.
 */
package com.ixdenex.android.app.data.usecase.social.auth.loginwall

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.ixdenex.android.domain.usecase.social.auth.SkipLoginChecker

/**
 * An instrumented implementation of [CanSkipLogin].
 */
class DebugModeCanSkipLogin(
    private val application: Application,
    private val apptimizeCanSkipLogin: SkipLoginChecker,
) : SkipLoginChecker {

    private val debugModeOverridePref by lazy {
        application.getSharedPreferences("DEBUG_MODE", MODE_PRIVATE)
    }

    private fun getDebugModePreferences(): SharedPreferences {
        return debugModeOverridePref
    }

    override fun checkSkipLogin(callback: SkipLoginChecker.SkipLoginListener) {

        // Whether the key exists, not its value, decides if the override applies.
        if (getDebugModePreferences().contains("loginWall")) {
            val loginWallValue = getDebugModePreferences().getInt("loginWall", 0)
            // A stored 0 or 1 reports skippable; any other value, such as 2, reports not
            // skippable.
            callback.onResult(loginWallValue == 1 || loginWallValue == 0)
        } else {
            apptimizeCanSkipLogin.checkSkipLogin(callback)
        }
    }
}
