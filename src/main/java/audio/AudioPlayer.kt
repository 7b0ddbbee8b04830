package audio

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.player.createSource
import videoplayer.VideoPlayerFactory

/**
 * Plays one window of a music Media, from startTimeMillis to endTimeMillis, from the media's
 * playback source (preview URL for gallery music, full URL otherwise); repeatMode is ExoPlayer's
 * (2 = repeat all, so the window loops).
 */
class AudioPlayer(context: Context, repeatMode: Int) {

    private val player: ExoPlayer = VideoPlayerFactory.createPlayer(context, repeatMode)

    /**
     * A null media is ignored and whatever plays keeps playing.
     */
    fun play(media: Media?, startTimeMillis: Long, endTimeMillis: Long) {
        media ?: return
        val clipping = MediaItem.ClippingConfiguration.Builder()
            .setStartPositionMs(startTimeMillis)
            .setEndPositionMs(endTimeMillis)
            .build()
        val item = MediaItem.Builder()
            .setUri(media.createSource().playbackUri)
            .setClippingConfiguration(clipping)
            .build()
        player.setMediaItem(item)
        player.prepare()
        player.playWhenReady = true
    }

    fun stop() {
        player.stop()
    }

    /** Stops playback and frees the player; it plays no more afterwards. */
    fun release() {
        player.release()
    }
}
