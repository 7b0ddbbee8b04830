/*
 * Prepares the preview once the surface is laid out: it sizes the preview from the surface and the
 * draft aspect ratio, attaches the player, loads the draft clips, shows the first frame, and then
 * notifies the editor callback and the completion hook.
 */
package com.ixdenex.android.editor.ve.editor

import android.view.SurfaceView
import preview.PreviewView
import com.ixdenex.android.app.util.Dimension
import java.time.Duration
import views.awaitLayout

internal class InitializePreviewDisplayAction(
    private val previewView: PreviewView,
    private val editor: VEVideoEditor,
    private val onInitComplete: suspend() -> Unit,
) {
    suspend fun run() {
        // A preview view that is not a SurfaceView throws a ClassCastException here.
        val surfaceView: SurfaceView = previewView as SurfaceView
        surfaceView.awaitLayout()
        editor.previewDimensionProvider.update(
            surfaceView.run {
                Dimension(
                    width = width,
                    height = height,
                )
            },
            editor.draft.aspectRatio,
        )

        editor.aspectRatioEditor.applyAspectRatio(editor.draft.aspectRatio)
        editor.editorPlayer.attachView(surfaceView, false)
        editor.clipEditor.refreshClips(editor.draft.clips)
        // Seeking to the start before refreshing makes the shown frame the first one.
        editor.editorPlayer.seekTo(Duration.ZERO)
        editor.editorPlayer.refreshCurrentFrame()

        editor.editorCallback?.onClipsUpdated(editor.draft.clips)
        onInitComplete()
    }
}
