package com.ixdenex.android.app.ui.screen.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdenex.android.domain.entity.editor.Clip

/**
 * The editor screens' clip list: the clips the editor last reported and the time range each one
 * covers on the timeline, each starting where the one before ends.
 */
abstract class BaseClipsViewModel : ViewModel() {

    val clipsUpdated = MutableLiveData<List<Clip>>()

    val clips: LiveData<List<Clip>>
        get() = clipsUpdated

    val clipRanges: List<IntRange>
        get() {
            var start = 0
            return clipsUpdated.value.orEmpty().map { clip ->
                val end = start + clip.assignedDuration.toInt()
                IntRange(start, end).also { start = end }
            }
        }

    val playbackSegments: List<IntRange>
        get() = clipRanges

    /** Told the selected position when the timeline selects a clip: (options, index). */
    abstract val onClipPositionChanged: (Int, Int) -> Unit

    /** Told the removed clip's index and the clips left. */
    abstract val onClipRemoved: (Int, List<Clip>) -> Unit
}
