/*
 * Moves one clip in the draft list to a new index, then recomputes timings and tells the editor
 * callback the new order, duration and move.
 */
package com.ixdenex.android.editor.ve.editor

import com.ixdenex.android.domain.entity.editor.Clip
import java.util.ArrayList
import java.util.Collections

internal class MoveClipsAction(
    private val from: Int,
    private val editor: VEVideoEditor,
    private val to: Int,
) {
    suspend fun run(): ArrayList<Clip> {
        // Indices at or past the end skip the move, yet timings are still recomputed and callbacks
        // still fire.
        if (from < editor.draft.clips.size && to < editor.draft.clips.size) {
            // Move the clip step by step through adjacent swaps
            if (from < to) {
                var i = from
                while (i < to) {
                    Collections.swap(editor.draft.clips, i, i + 1)
                    i++
                }
            } else {
                // With from 3 and to 1, this swaps 3 with 2 and then 2 with 1, leaving the clip at
                // index 1.
                val i = to + 1
                var j = from
                while (j >= i) {
                    Collections.swap(editor.draft.clips, j, j - 1)
                    j--
                }
            }
        }
        editor.draft.recomputeTimings()
        editor.editorCallback?.onClipsUpdated(editor.draft.clips)
        editor.editorCallback?.onDurationChanged(editor.draft.actualDuration)
        editor.editorCallback?.onClipMoved(from, to)
        return editor.draft.clips
    }
}
