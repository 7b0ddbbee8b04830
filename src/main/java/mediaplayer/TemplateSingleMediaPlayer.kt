package mediaplayer

import android.graphics.Point
import android.view.SurfaceView
import com.ixdenex.android.template.domain.data.TemplateClip
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow
import template.editing.PlaybackState

/**
 * Preview player for one clip of a template (crop/replace screens): prepared once on a surface
 * for a clip, then played, paused, sought and transformed (TemplateSingleMediaPlayerImpl).
 */
interface TemplateSingleMediaPlayer {
    val playbackState: StateFlow<PlaybackState>

    /** True until prepare has finished. */
    val preparingState: StateFlow<Boolean>

    val currentPosition: Duration

    suspend fun prepare(
        surfaceView: SurfaceView,
        canvasSize: Point,
        templateClip: TemplateClip,
        onPrepared: () -> Unit,
    )

    fun seekTo(duration: Duration, isAutoPlay: Boolean, callback: (Duration) -> Unit)

    /** Moves the shown frame while the user drags, without playing. */
    fun seeking(duration: Duration)

    fun transform(scale: Float, translateX: Float, translateY: Float)

    fun isPlaying(): Boolean

    fun play()

    fun pause()

    fun destroy()
}
