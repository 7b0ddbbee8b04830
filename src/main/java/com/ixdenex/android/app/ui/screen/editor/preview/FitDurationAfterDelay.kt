/*
 * Waits 200 ms and then sends DurationAction.Fit to the duration manager; if the coroutine is
 * cancelled during the wait, Fit is never sent.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import com.ixdenex.android.app.ui.screen.editor.manager.duration.DurationUiStateManager
import com.ixdenex.android.editor.domainEditor.duration.DurationAction
import kotlinx.coroutines.delay

internal suspend fun fitDurationAfterDelay(
    durationManager: DurationUiStateManager,
) {
    delay(200L)
    durationManager.trigger(DurationAction.Fit)
}
