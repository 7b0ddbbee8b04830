/*
 * A layout that previews a video clip in one ExoPlayer while a second ExoPlayer plays a clipped
 * audio track alongside it. loadMedia applies mute and pauses both players, then updateVideoSource
 * sets the playback range, replaces the video item only when its URI changed, rebuilds the clipped
 * audio and starts or holds playback. While the video plays, a 100 ms ticker checks the position
 * against the end of playbackRange, pauses both players there and publishes Playing or NotPlaying
 * through playbackState. Lifecycle events, received once a lifecycle is assigned, pause, resume,
 * rewind or release both players.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.FileDataSource.FileDataSourceException
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.PlaybackState
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.player.requestAudioFocus
import app.ui.binding.MediaPreviewBinding
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.Logger
import app.time.toMicros
import videoplayer.VideoPlayerFactory

class EditorThirdLevelVideoPreview(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TimelinePlayer, LifecycleObserver {
    var lifecycle: Lifecycle? = null
        set(value) {
            field = value
            value?.addObserver(this)
        }

    /**
     * Setting true requests audio focus at once, and setPlayPause requests it again on every call
     * while this stays true.
     */
    var requireAudioFocus: Boolean = true
        set(value) {
            field = value
            if (value) {
                context.requestAudioFocus()
            }
        }
    private val playerListener = PlayerEventListener()
    private val _exoplayerProgressHandler = ProgressTicker {
        val videoPosition = exoPlayer.currentPosition
        // Both sides are rounded to 100 ms steps, so the clip counts as finished slightly before
        // its exact end: with an end of 5000, 4950 rounds HALF_DOWN to 4900 and keeps playing,
        // while 4951 rounds to 5000 and stops.
        val noLongerPlaying =
            roundTimeMillis(videoPosition, RoundingMode.HALF_DOWN) >= roundTimeMillis(
                playbackRange.second,
                RoundingMode.FLOOR
            )
        if (noLongerPlaying) {
            // Pausing makes the listener see isPlaying false, which stops this ticker.
            setPlayPause(false)
        }
        // On finish the published position snaps to the clip end rather than the raw player
        // position.
        playbackStateFlow.value = if (noLongerPlaying) {
            PlaybackState.NotPlaying(
                duration = Duration.ofMillis(playbackRange.second)
            )
        } else {
            PlaybackState.Playing(
                duration = Duration.ofMillis(videoPosition)
            )
        }
    }

    /**
     * Only the video player gets the listener, so only its playing state starts and stops the
     * ticker.
     */
    private val exoPlayer by lazy {
        val player = VideoPlayerFactory.createPlayer(context, repeatMode = Player.REPEAT_MODE_OFF, playWhenReady = false)
        player.addListener(playerListener)
        player
    }
    /**
     * Has no listener and ignores muted; it follows the video player only through setPlayPause,
     * applyToPlayers and seekTo.
     */
    private val exoMusicPlayer by lazy {
        val player = VideoPlayerFactory.createPlayer(context, repeatMode = Player.REPEAT_MODE_OFF, playWhenReady = false)
        player.volume = 0.8f
        player
    }

    /**
     * The first access inflates the layout and attaches it to this view.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MediaPreviewBinding.inflate(layoutInflater, this, true).apply {
            playerView.alpha = 1f
        }
    }

    private var clipUrl: String? = null
    private var audioUrl: String? = null
    /**
     * Defaults to true, so onResume resumes playback until setRequirePlayCondition supplies
     * another condition.
     */
    private var onRequirePlay: () -> Boolean = { true }
    /**
     * Only the video player is silenced; the music player keeps its volume.
     */
    var muted: Boolean = false
        set(value) {
            field = value
            exoPlayer.volume = if (field) 0f else 1f
        }

    private val playbackStateFlow = MutableStateFlow<PlaybackState>(
        PlaybackState.NotPlaying(duration = Duration.ZERO)
    )
    override val playbackState: StateFlow<PlaybackState> = playbackStateFlow

    /**
     * Start and end of the clip in video milliseconds; read by the ticker, setPlayPause and
     * seekTo.
     */
    private var playbackRange = 0.toLong() to 0.toLong()

    init {
        // This first access inflates the binding and creates exoPlayer; attaching happens in a
        // posted message, after the constructor returns.
        binding.playerView.post {
            binding.playerView.player = exoPlayer
        }
    }

    /**
     * Applies the action to the video player first, then to the music player.
     */
    private fun applyToPlayers(action: (ExoPlayer) -> Unit) {
        action(exoPlayer)
        action(exoMusicPlayer)
    }

    // Rounds a time to steps of 100 ms.
    private fun roundTimeMillis(timeMillis: Long, roundingMode: RoundingMode): Long =
        timeMillis
            .toBigDecimal()
            .divide(BigDecimal(100.0), roundingMode)
            .setScale(1, roundingMode)
            .toLong() * 100

    private fun updateVideoSource(
        url: String,
        audioUrl: String,
        clipStartTimeMillis: Long,
        clipEndTimeMillis: Long,
        audioStartTimeMillis: Long,
        audioEndTimeMillis: Long,
        clipStartTimeOffset: Long,
        audioStartTimeOffset: Long,
        playWhenReady: Boolean
    ) {
        Logger.e("Video : $clipStartTimeMillis -> $clipEndTimeMillis")
        Logger.e("Audio : $audioStartTimeMillis -> $audioEndTimeMillis")
        Logger.e("Video start play at : $clipStartTimeOffset")
        Logger.e("Audio start play at : $audioStartTimeOffset")
        try {

            // Set before anything else, so the setPlayPause call at the end checks against the new
            // bounds.
            playbackRange = clipStartTimeMillis to clipEndTimeMillis
            val prevId = exoPlayer.currentMediaItem?.localConfiguration?.uri
            val curId = Uri.parse(url)

            // When the URI is unchanged the video keeps its loaded media and current position, and
            // clipStartTimeOffset is not applied to it.
            if (prevId != curId) {
                exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url)), clipStartTimeOffset)
                exoPlayer.prepare()
            }

            // The audio is rebuilt on every call. The clipping bounds are converted to
            // microseconds, so 1500 ms becomes 1,500,000.
            val mediaSource = buildAudioSource(Uri.parse(audioUrl))
            val clippedAudio = ClippingMediaSource(
                mediaSource,
                Duration.ofMillis(audioStartTimeMillis).toMicros(),
                Duration.ofMillis(audioEndTimeMillis).toMicros()
            )

            exoMusicPlayer.setMediaSource(clippedAudio)
            exoMusicPlayer.prepare()

            applyToPlayers { it.setSeekParameters(SeekParameters.EXACT) }
            // This offset counts from the clipped audio's own start, that is, from
            // audioStartTimeMillis.
            exoMusicPlayer.seekTo(audioStartTimeOffset)
            // Reports the requested video offset as the paused position before playback starts.
            playbackStateFlow.value = PlaybackState.NotPlaying(Duration.ofMillis(clipStartTimeOffset))
            setPlayPause(playWhenReady)
        } catch (throwable: Throwable) {
            Logger.exception(throwable)
            throwable.printStackTrace()
        }
    }

    private fun setPlayPause(play: Boolean) {
        if (requireAudioFocus) {
            context.requestAudioFocus()
        }
        val (clippedStart, clippedEnd) = playbackRange
        // Playing from a position before the range, or at its rounded end, restarts the clip. With
        // a range of 2000..5000 and the position at 4960, the video seeks to 2000 and the music to
        // 0, its clipped start.
        if (play && (exoPlayer.currentPosition < clippedStart ||
                    roundTimeMillis(exoPlayer.currentPosition, RoundingMode.HALF_DOWN) >= roundTimeMillis(clippedEnd, RoundingMode.FLOOR))
        ) {
            _exoplayerProgressHandler.stop()
            applyToPlayers { it.setSeekParameters(SeekParameters.EXACT) }
            exoPlayer.seekTo(clippedStart)
            exoMusicPlayer.seekTo(0)
        }
        // Play and pause go to both players together.
        applyToPlayers { it.playWhenReady = play }
    }

    /**
     * Opens the file once to read back its URI, closes it, then hands that same data source to the
     * player, which opens it again.
     */
    fun buildAudioSource(uri: Uri): MediaSource {
        val dataSpec = DataSpec(uri)
        val fileDataSource = FileDataSource()
        try {
            fileDataSource.open(dataSpec)
        } catch (e: FileDataSourceException) {
            e.printStackTrace()
        }

        val openedUri = fileDataSource.uri!!
        fileDataSource.close()
        // The factory hands back the same data source every time; the player opens it again.
        val factory: DataSource.Factory = DataSource.Factory { fileDataSource }
        return ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(openedUri))
    }

    override fun seekTo(timestamp: Duration, play: Boolean) {
        // Music always seeks exactly. A paused video seeks to the previous sync frame, and a
        // playing video seeks exactly.
        exoMusicPlayer.setSeekParameters(SeekParameters.EXACT)
        if (play) {
            exoPlayer.setSeekParameters(SeekParameters.EXACT)
        } else {
            exoPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC)
        }
        exoPlayer.seekTo(timestamp.toMillis())
        // Music time is video time minus the clip start, floored at zero. With a start of 2000,
        // seeking to 3500 puts the music at 1500, and seeking to 1000 puts it at 0.
        exoMusicPlayer.seekTo((timestamp.toMillis() - playbackRange.first).coerceAtLeast(0))
    }

    override suspend fun loadMedia(
        clipUrl: String,
        audioUrl: String,
        clipStartTimeMillis: Long,
        clipEndTimeMillis: Long,
        audioStartTimeMillis: Long,
        audioEndTimeMillis: Long,
        clipStartTimeOffset: Long,
        audioStartTimeOffset: Long,
        matrixArray: FloatArray,
        muted: Boolean,
        playWhenReady: Boolean,
        forceRestart: Boolean
    ) {
        this.muted = muted
        // Both players are paused before the sources change.
        applyToPlayers { it.playWhenReady = false }
        updateVideoSource(
            clipUrl, audioUrl,
            clipStartTimeMillis,
            clipEndTimeMillis,
            audioStartTimeMillis, audioEndTimeMillis,
            clipStartTimeOffset, audioStartTimeOffset,
            playWhenReady
        )

        // Stored even when updateVideoSource failed, because it catches its own errors.
        this.clipUrl = clipUrl
        this.audioUrl = audioUrl
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Pauses both players before releasing them.
        setPlayPause(false)
        applyToPlayers { it.release() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        // Pauses directly, without requesting audio focus or checking the range.
        applyToPlayers { it.playWhenReady = false }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        // Plays only if the condition holds; if the position is outside the range, setPlayPause
        // restarts the clip from its start.
        setPlayPause(this.onRequirePlay())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        setPlayPause(false)
        applyToPlayers {
            it.setSeekParameters(SeekParameters.EXACT)
            // The video rewinds to 0 rather than to the clip start; the next play finds 0 below
            // clippedStart and seeks to the range start.
            it.seekTo(0)
        }
    }

    override fun setLoop(loop: Boolean) {
        applyToPlayers {
            // The repeat mode applies to each player's own media, while the ticker still pauses at
            // the end of playbackRange.
            it.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
    }

    override fun setRequirePlayCondition(onRequirePlay: () -> Boolean) {
        this.onRequirePlay = onRequirePlay
    }

    // Calls onProgress every 100 ms on the main thread while started.
    private class ProgressTicker(private val onProgress: () -> Unit) {
        private var handler: Handler? = null
        /**
         * Each tick reposts itself, so ticks continue until stop removes the pending runnable.
         */
        private var tickRunnable: Runnable = Runnable {
            onProgress()
            scheduleNext()
        }

        private fun scheduleNext() {
            // Does nothing once stop has cleared the handler.
            handler?.postDelayed(tickRunnable, 100)
        }

        fun start() {
            // The first tick comes 100 ms after start.
            handler = Handler(Looper.getMainLooper())
            scheduleNext()
        }

        fun stop() {
            handler?.removeCallbacks(tickRunnable)
            handler = null
        }
    }

    private inner class PlayerEventListener : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                // The ticker runs only while the video reports that it is playing.
                _exoplayerProgressHandler.start()
            } else {
                // When the video stops other than to buffer, the music is paused too. Ticking ends.
                if (exoPlayer.playbackState != Player.STATE_BUFFERING) {
                    setPlayPause(false)
                }
                _exoplayerProgressHandler.stop()
                // Publishes the video position where playback halted.
                playbackStateFlow.value = PlaybackState.NotPlaying(
                    duration = Duration.ofMillis(exoPlayer.currentPosition)
                )
            }
        }
    }
}
