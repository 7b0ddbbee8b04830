/*
 * Sends DurationAction.Finish to the given duration manager; because the function suspends, it
 * must be called from a coroutine.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import com.ixdenex.android.app.ui.screen.editor.manager.duration.DurationUiStateManager
import com.ixdenex.android.editor.domainEditor.duration.DurationAction

internal suspend fun finishDurationEditing(
    durationManager: DurationUiStateManager,
) {
    durationManager.trigger(DurationAction.Finish)
}
