/*
 * Exit handler that logs the exit with false, clears the active flag, passes any stop observer to
 * lifecycle.c, then calls finishFrom.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.data.analytics.DebugAnalytics

internal class ConfirmExit(private val activity: ClassicEditorActivity) : () -> Unit {
    override fun invoke() {
        DebugAnalytics.logExit(false)
        activity.setActive(false)
        activity.stopObserver?.let { activity.lifecycle.c(it) }
        activity.finishFrom()
    }

}
