/*
 * Compares two snapshots of a clip to tell whether it was trimmed and, if so, which edge moved.
 * getWhichTimeChanged relies on isTrimmed, which needs the same id plus a differing startTime or
 * assignedDuration. When nothing was trimmed, the caller's previous answer is passed back
 * unchanged.
 */
package com.ixdenex.android.domain.entity.editor

object ClipMatcher {

    sealed class ClipTime {
        object StartTime: ClipTime()
        object EndTime: ClipTime()
        object Invalid: ClipTime()
    }

    fun getWhichTimeChanged(before: Clip?, after: Clip?, previousValue: ClipTime): ClipTime {
        var changedTime = previousValue
        // A null on either side yields Invalid rather than the previousValue captured above.
        if (before == null || after == null) return ClipTime.Invalid
        if (isTrimmed(before, after)) {
            // A moved start wins; if only assignedDuration differs, the end was dragged (start
            // 0→0, duration 5→3 gives EndTime).
            changedTime = if (before.startTime != after.startTime) {
                ClipTime.StartTime
            } else {
                ClipTime.EndTime
            }
        }
        return changedTime
    }

    fun isTrimmed(before: Clip, after: Clip): Boolean {
        if (before.id != after.id) return false
        return hasDifferentStartTimeOrDuration(before, after)
    }

    private fun hasDifferentStartTimeOrDuration(before: Clip, after: Clip): Boolean {
        return before.startTime != after.startTime
                || before.assignedDuration != after.assignedDuration
    }

}
