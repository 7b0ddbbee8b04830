/*
 * Replaces the draft's clips with the given list and pushes them to the SDK editor, returning
 * whether that update succeeded.
 */
package com.ixdenex.android.app.data.editor

import com.ixdenex.android.domain.entity.editor.Clip

class RevertPreviewAspectRatioTask(
    private val editor: ASVFullScreenEditor,
    private val clips: List<Clip>,
) {

    fun run(): Boolean {
        editor.currentDraft.clips.clear()
        editor.currentDraft.clips.addAll(clips)
        if (!editor.asvEditor.updateClips(editor.currentDraft.clips)) {
            return false
        }
        return true
    }
}
