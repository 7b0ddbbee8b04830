/*
 * Returns the clip at the given index, or null when the index is out of range, so an index of -1
 * yields null.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.domain.entity.editor.Clip

class TimelineStateManagerHighlightedClip1 {
    suspend operator fun invoke(index: Int, clips: List<Clip>): Clip? {
        return clips.getOrNull(index)
    }
}
