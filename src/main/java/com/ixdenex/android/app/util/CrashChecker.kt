/*
 * Process-wide singleton whose flag starts as Crashlytics' crashed-on-previous-execution result,
 * read once on first INSTANCE access; it can only be switched off.
 */
package com.ixdenex.android.app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashChecker private constructor() {

    companion object {
        val INSTANCE: CrashChecker by lazy {
            CrashChecker()
        }
    }

    private var enabled: Boolean = FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()

    val isEnabled: Boolean
        get() = enabled

    fun disable() {
        this.enabled = false
    }
}
