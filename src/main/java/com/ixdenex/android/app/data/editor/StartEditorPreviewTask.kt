/*
 * Starts preview playback: a forced run seeks to zero and plays; otherwise a paused preview
 * resumes, a stopped one plays, and a playing one is left alone.
 */
package com.ixdenex.android.app.data.editor

class StartEditorPreviewTask(
    private val forceToPlayFromStart: Boolean,
    private val editor: ASVFullScreenEditor,
) {

    fun run() {
        if (forceToPlayFromStart) {
            editor.asvEditor.seekTo(0)
            editor.asvEditor.play()
        } else {
            if (editor.asvEditor.isPaused) {
                editor.asvEditor.resume()
            } else if (!editor.asvEditor.isPlaying) {
                editor.asvEditor.play()
            }
        }
    }
}
