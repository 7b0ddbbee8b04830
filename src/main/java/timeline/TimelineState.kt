package timeline

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.TextInfo
import com.ixdenex.android.domain.entity.media.Media

/**
 * One change made in a classic editor panel, with what is needed to put it back.
 */
sealed class TimelineState {
    data class DurationChange(val duration: Int, val previousDuration: Int, val clips: List<Clip>) : TimelineState()
    data class AspectRatioChange(val aspectRatio: Media.AspectRatio, val clips: List<Clip>) : TimelineState()
    data class TextChange(val textInfo: TextInfo?) : TimelineState()
    data class MusicChange(val audioClip: AudioClip?) : TimelineState()
    data class ClipChange(val clipData: List<Clip>) : TimelineState()
}
