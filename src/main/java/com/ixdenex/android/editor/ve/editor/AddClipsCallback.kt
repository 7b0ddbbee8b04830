/*
 * Hands the editor draft's current clip list to the supplied listener when run.
 */
package com.ixdenex.android.editor.ve.editor

import com.ixdenex.android.domain.entity.editor.Clip

internal class AddClipsCallback(
    private val onClipsAdded: (List<Clip>) -> Unit,
    private val editor: VEVideoEditor,
) {
    suspend fun run() {
        onClipsAdded(editor.draft.clips)
    }
}
