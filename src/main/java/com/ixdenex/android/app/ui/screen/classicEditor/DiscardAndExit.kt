/*
 * Exit that drops the draft: it logs the exit with true, turns off keep-draft and resets the
 * editor, then clears the active flag and finishes.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.data.analytics.DebugAnalytics

internal class DiscardAndExit(private val activity: ClassicEditorActivity) : () -> Unit {
    override fun invoke() {
        DebugAnalytics.logExit(true)
        activity.getViewModelOf().setKeepDraft(false)
        activity.getViewModelOf().resetEditor()
        activity.setActive(false)
        activity.finishFrom()
    }
}
