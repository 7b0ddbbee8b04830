/*
 * Maps the size editor's aspect ratio to UI state and passes size actions on to that editor, so
 * selection changes reach the UI through uiState rather than through return values.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.size

import analytics.Analytics
import androidx.annotation.MainThread
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.domainEditor.size.SizeAction
import com.ixdenex.android.editor.domainEditor.size.SizeEditor
import analytics.editor.EditingEvent
import analytics.editor.SizeEditorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.state.SaveableStateHolder
import app.analytics.EventDispatcher
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class SizeUiStateManager @Inject constructor(
    private val editSize: SizeEditor,
    private val eventTracker: EventDispatcher,
) : SaveableStateHolder() {

    /**
     * The when lists every aspect ratio with no else, so a new Media.AspectRatio case fails
     * compilation until it is mapped; distinctUntilChanged drops repeated equal states.
     */
    val uiState: Flow<SizeUiState> = editSize.aspectRatio.map {
        SizeUiState(
            selectedSize = when(it) {
                Media.AspectRatio.SQUARE -> Size.Square
                Media.AspectRatio.PORTRAIT -> Size.Portrait
                Media.AspectRatio.LANDSCAPE -> Size.Landscape
            }
        )
    }.distinctUntilChanged()

    /**
     * Reports the aspect ratio the editor holds at call time.
     */
    fun trackSizeClicked() {
        eventTracker.trackAll(
            EditingEvent.SaveSize(editSize.aspectRatio.value),
            SizeEditorEvent.SaveSelectedSizeEvent
        )
    }

    @MainThread
    suspend fun trigger(action: SizeAction) {
        // The lambda yields false only for SyncAction and ReapplyAction; it goes through
        // updateState before the editor receives the action.
        updateState { action !is SizeAction.SyncAction && action !is SizeAction.ReapplyAction }
        editSize.trigger(action)

        // Only aspect ratio changes are reported to analytics
        if (action is SizeAction.Change) {
            Analytics.getEventTrackers().track(SizeEditorEvent.SelectSizeEvent)
        }
    }

}
