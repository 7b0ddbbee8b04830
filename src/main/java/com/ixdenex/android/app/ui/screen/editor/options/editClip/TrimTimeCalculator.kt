/*
 * Moves one trim edge to the cursor, picking the edge by drag type, but only if the range left is
 * at least 100 ms.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

object TrimTimeCalculator {
    fun adjustRange(
        previousDragType: DragType,
        startTimeInMs: Long,
        endTimeInMs: Long,
        cursorMs: Long
    ): Pair<Long, Long> {
        val currentDuration = endTimeInMs - startTimeInMs

        return when(previousDragType) {
            DragType.Left -> {
                // This works out to endTimeInMs - cursorMs. With start 1000, end 3000 and cursor
                // 2950, it is 50, so the range stays unchanged.
                val newDuration = currentDuration + (startTimeInMs - cursorMs)

                if (newDuration >= 100L) {
                    cursorMs to endTimeInMs
                } else {
                    startTimeInMs to endTimeInMs
                }
            }
            DragType.Right -> {
                // This works out to cursorMs - startTimeInMs, the span when the cursor becomes the
                // end.
                val newDuration = currentDuration - (endTimeInMs - cursorMs)

                if (newDuration >= 100L) {
                    startTimeInMs to cursorMs
                } else {
                    startTimeInMs to endTimeInMs
                }
            }
            else -> startTimeInMs to endTimeInMs
        }
    }
}
