/*
 * Decides whether the pause overlay should be hidden: true whenever the preview is in any state
 * other than NotPlaying, or whenever the navigation target is text.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorNavigation
import com.ixdenex.android.editor.api.editor.FullScreenEditor

internal object ShouldHidePauseOverlay {

    @JvmStatic
    suspend operator fun invoke(
        state: FullScreenEditor.EditorPreviewPlayingState,
        navigation: ClassicEditorNavigation,
    ): Boolean {
        return state != FullScreenEditor.EditorPreviewPlayingState.NotPlaying || navigation is ClassicEditorNavigation.Text
    }
}
