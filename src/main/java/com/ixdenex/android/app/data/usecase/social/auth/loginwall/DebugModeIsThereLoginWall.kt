/*
 * Reports whether a login wall applies, with the loginWall entry in the DEBUG_MODE preferences
 * overriding the wrapped apptimizeIsThereLoginWall whenever that key exists.
 */
package com.ixdenex.android.app.data.usecase.social.auth.loginwall

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.ixdenex.android.domain.usecase.social.auth.IsThereLoginWall

/**
 * An instrumented implementation of [IsThereLoginWall].
 */
class DebugModeIsThereLoginWall(
    private val application: Application,
    private val apptimizeIsThereLoginWall: IsThereLoginWall,
) : IsThereLoginWall {

    private val debugModeOverridePref by lazy {
        application.getSharedPreferences(
            "DEBUG_MODE",
            MODE_PRIVATE
        )
    }

    private fun getDebugModePreferences(): SharedPreferences {
        return debugModeOverridePref
    }

    override fun checkLoginWall(callback: IsThereLoginWall.Callback) {
        if (getDebugModePreferences().contains("loginWall")) {
            // Any nonzero value means a wall; a stored 0 means none, while the skip-login override
            // treats that same 0 as skippable.
            callback.onComplete(getDebugModePreferences().getInt("loginWall", 0) != 0)
        } else {
            apptimizeIsThereLoginWall.checkLoginWall(callback)
        }
    }
}
