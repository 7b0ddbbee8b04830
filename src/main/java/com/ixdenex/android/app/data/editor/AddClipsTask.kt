/*
 * Hands the current draft's clip list to the supplied callback when run.
 */
package com.ixdenex.android.app.data.editor

import com.ixdenex.android.domain.entity.editor.Clip

class AddClipsTask(
    private val onClipsAdded: (List<Clip>) -> Unit,
    private val editor: ASVFullScreenEditor,
) {

    fun run() {
        onClipsAdded(editor.currentDraft.clips)
    }
}
