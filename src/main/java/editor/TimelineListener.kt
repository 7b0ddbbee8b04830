package editor

import com.ixdenex.android.domain.entity.editor.Clip

/**
 * What a full-screen editor tells its screen about the timeline: the clips after a change, the
 * playing position and duration, and the clip it selected.
 */
interface TimelineListener {
    fun onClipsChanged(actionType: Int, clips: List<Clip>)
    suspend fun onPreparePlayback()
    fun onPlayingTime(actual: Long)
    fun onSelectedClip(index: Int, options: Int)
    fun onClipSelected(clip: Clip)
    suspend fun onClipsListChanged(clips: List<Clip>)
    fun onProgress(start: Long, end: Long)
}
