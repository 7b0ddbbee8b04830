/*
 * Moves one clip in the current draft from index from to index to, then recomputes timings and
 * notifies the listener of the new clips, duration and move.
 */
package com.ixdenex.android.app.data.editor

import com.ixdenex.android.domain.entity.editor.Clip
import java.util.ArrayList
import java.util.Collections

class MoveClipsTask(
    private val from: Int,
    private val editor: ASVFullScreenEditor,
    private val to: Int,
) {

    fun run(): ArrayList<Clip> {
        // If either index is past the end, the list is left as is, but timings are still
        // recomputed and the listener is still notified.
        if (from < editor.currentDraft.clips.size && to < editor.currentDraft.clips.size) {
            // Move the clip step by step with adjacent swaps until it reaches the target index
            if (from < to) {
                var i: Int = from
                while (i < to) {
                    Collections.swap(editor.currentDraft.clips, i, i + 1)
                    i++
                }
            } else {
                var i: Int = from
                // Moving backward from 3 to 1 swaps (3,2) and then (2,1).
                val end = to + 1
                while (i >= end) {
                    Collections.swap(editor.currentDraft.clips, i, i - 1)
                    i--
                }
            }
        }

        editor.currentDraft.recomputeTimings()

        editor.listener?.onClipsChanged(editor.currentDraft.clips)
        editor.listener?.onDurationChanged(editor.currentDraft.actualDuration)
        editor.listener?.onClipsMoved(from, to)
        return editor.currentDraft.clips
    }
}
