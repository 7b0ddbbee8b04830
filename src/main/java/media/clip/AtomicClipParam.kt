package media.clip

import clipops.ClipTransform
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.media.MediaType
import java.time.Duration

/**
 * One clip of a draft as exported on its own: its media file, the trimmed part, its pan/zoom and
 * its size. A reused clip was exported before and is skipped.
 */
data class AtomicClipParam(
    val path: String,
    val mediaType: MediaType,
    val trimStartTime: Duration,
    val trimEndTime: Duration,
    val duration: Duration,
    val scaleParams: ClipTransform,
    val dimension: Dimension,
    val reused: Boolean,
    /** The source video's frame rate (ExportConfigBuilder caps it at 25); 30 when not known. */
    val fps: Long = 30L
)
