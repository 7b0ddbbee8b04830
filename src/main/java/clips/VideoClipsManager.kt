package clips

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.createImageClipFromLocalUri
import com.ixdenex.android.domain.entity.editor.createVideoClipFromLocalUri
import com.ixdenex.android.editor.ve.recorder.DurationReader
import java.time.Duration

/**
 * The clips of one camera session, in recording order, within the draft's length
 * (Draft.MAX_DRAFT_DURATION): a video takes its file's length, a photo takes just under
 * MAX_CAMERA_IMAGE_CLIP_DURATION or what remains if less. Every change is reported to the
 * clips-changed listener with the clips and their total length.
 */
class VideoClipsManager(private val durationReader: DurationReader) {

    private val recorded = mutableListOf<Clip>()

    private var onClipsChanged: ((clips: List<Clip>, totalDuration: Duration) -> Unit)? = null

    fun setOnClipsChangedListener(listener: (clips: List<Clip>, totalDuration: Duration) -> Unit) {
        onClipsChanged = listener
    }

    fun addVideo(path: String) {
        val length = durationReader.readDuration(path).toMillis()
        val clip = createVideoClipFromLocalUri(path).apply {
            assignedDuration = length
            media.duration = length
        }
        add(clip)
    }

    fun addImage(path: String) {
        val available = remainingDuration().toMillis()
        val clip = createImageClipFromLocalUri(path).apply {
            assignedDuration = if (available >= Draft.MAX_CAMERA_IMAGE_CLIP_DURATION) {
                Draft.MAX_CAMERA_IMAGE_CLIP_DURATION - 1
            } else {
                available
            }
        }
        add(clip)
    }

    /**
     * With no clips this changes nothing and reports nothing.
     */
    fun removeLastClip() {
        synchronized(recorded) {
            if (recorded.isEmpty()) return
            recorded.removeAt(recorded.lastIndex)
        }
        notifyChanged()
    }

    fun clips(): List<Clip> = synchronized(recorded) { recorded.toList() }

    fun hasClips(): Boolean = synchronized(recorded) { recorded.isNotEmpty() }

    fun totalDuration(): Duration =
        Duration.ofMillis(synchronized(recorded) { recorded.sumOf { it.assignedDuration } })

    fun remainingDuration(): Duration =
        Duration.ofMillis((Draft.MAX_DRAFT_DURATION - totalDuration().toMillis()).coerceAtLeast(0L))

    private fun add(clip: Clip) {
        synchronized(recorded) { recorded.add(clip) }
        notifyChanged()
    }

    private fun notifyChanged() {
        onClipsChanged?.invoke(clips(), totalDuration())
    }
}
