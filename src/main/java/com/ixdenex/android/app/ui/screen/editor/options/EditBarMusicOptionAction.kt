/*
 * Click handler for the edit bar's music option. When there is no music data URL, it pauses the
 * preview so that playback resets on the next play, then starts the result launcher with scene
 * transition options. The launcher returns a pair of a nullable clip and nullable metadata. The
 * press event is tracked in either case.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import analytics.Analytics
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiState.EditBarMusicUiState
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.util.ui.getSceneTransitionOptions
import com.ixdenex.android.component.metrics.events.types.editor.EditorEvent
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Draft

class EditBarMusicOptionAction(
    private val musicState: EditBarMusicUiState,
    private val previewManager: PreviewUiStateManager,
    private val launcher: ManagedActivityResultLauncher<Unit, Pair<AudioClip?, Draft.Metadata?>>,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // A non-null dataUrl skips both the pause and the launch, so that press only records the
        // analytics event.
        if (musicState.dataUrl == null) {
            previewManager.handleAction(PreviewAction.Pause(resetOnNextPlay = true))
            launcher.launch(Unit, context.getSceneTransitionOptions())
        }
        Analytics.getEventTrackers().track(EditorEvent.EditorPressMusic)
    }
}
