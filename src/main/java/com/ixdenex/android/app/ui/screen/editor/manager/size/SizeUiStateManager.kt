package com.ixdenex.android.app.ui.screen.editor.manager.size

import analytics.Analytics
import androidx.annotation.MainThread
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.domainEditor.size.SizeAction
import com.ixdenex.android.editor.domainEditor.size.SizeEditor
import analytics.editor.EditingEvent
import analytics.editor.SizeEditorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.d_2
import kotlinx.coroutines.flow.map
import app.state.SaveableStateHolder
import app.analytics.EventDispatcher

class SizeUiStateManager(
    private val editSize: SizeEditor,
    private val eventTracker: EventDispatcher,
) : SaveableStateHolder() {

    /**
     * Every Media.AspectRatio value must map to a Size here, or this when stops compiling.
     */
    val uiState: Flow<SizeUiState> = d_2.o(editSize.aspectRatio.map {
        SizeUiState(
            selectedSize = when(it) {
                Media.AspectRatio.SQUARE -> Size.Square
                Media.AspectRatio.PORTRAIT -> Size.Portrait
                Media.AspectRatio.LANDSCAPE -> Size.Landscape
            }
        )
    })

    /**
     * Reports the aspect ratio held when this is called, not the one at selection time.
     */
    fun trackSizeClicked() {
        eventTracker.trackAll(
            EditingEvent.SaveSize(editSize.aspectRatio.value),
            SizeEditorEvent.SaveSelectedSizeEvent
        )
    }

    @MainThread
    suspend fun trigger(action: SizeAction) {
        // updateState gets false for sync and reapply actions and true for all others, before the
        // editor sees the action.
        updateState { action !is SizeAction.SyncAction && action !is SizeAction.ReapplyAction }
        editSize.trigger(action)

        // Only aspect ratio changes are reported to analytics
        if (action is SizeAction.AspectRatioChange) {
            Analytics.getEventTrackers().track(SizeEditorEvent.SelectSizeEvent)
        }
    }

}
