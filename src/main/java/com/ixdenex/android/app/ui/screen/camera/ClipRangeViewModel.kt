package com.ixdenex.android.app.ui.screen.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.ixdenex.android.domain.entity.editor.Clip

abstract class ClipRangeViewModel : ViewModel() {

    val mutableClips = MutableLiveData<MutableList<Clip>>()

    val clips: LiveData<MutableList<Clip>>
        get() = mutableClips

    /**
     * Time range of each clip, each one starting where the previous one ends.
     * Rebuilt whenever the clip list changes.
     */
    val ranges: MutableList<IntRange> = mutableListOf()

    /**
     * Whether there are any clips; rebuilds [ranges] on every change of the clip list.
     */
    val hasClips: LiveData<Boolean> = clips.map { list ->
        ranges.clear()
        // Ranges are contiguous and share endpoints. Durations 3000 and 2000 give 0..3000 and
        // 3000..5000.
        list.forEachIndexed { index, item ->
            val maxSizeMs = item.assignedDuration
            val range = (if (index == 0) {
                IntRange(0, maxSizeMs.toInt())
            } else {
                val latest = ranges[index - 1]
                IntRange(latest.endInclusive, latest.endInclusive + maxSizeMs.toInt())
            })
            ranges.add(range)
        }
        // map only runs while hasClips has an active observer, so ranges is rebuilt only then. An
        // empty list leaves ranges empty.
        list.isNotEmpty()
    }

    /**
     * Null while no clip list has been set.
     */
    fun getAssignedDurations(): List<Int>? = clips.value?.map { it.assignedDuration.toInt() }

    fun hasClipItems(): Boolean = clips.value.isNullOrEmpty().not()
}
