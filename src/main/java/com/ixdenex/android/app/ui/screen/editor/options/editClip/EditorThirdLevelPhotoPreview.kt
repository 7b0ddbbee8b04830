/*
 * Shows a still image for a clip while an ExoPlayer plays a clipped stretch of audio, and
 * simulates a playback position with a repeating timer. loadMedia stores the clip range, loads the
 * image, builds a ClippingMediaSource for the audio, seeks both positions and then calls
 * setPlayPause. setPlayPause starts or cancels the DelayedCallback and toggles the player, and the
 * timer's runnable moves positionMs forward and publishes it through playbackStateFlow. positionMs
 * and clipRange use clip time, while the player's position is relative to the clipped audio's
 * start. Once a Lifecycle is assigned, its pause, resume, stop and destroy events drive the same
 * methods, and after destroy the player is released.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.PlaybackState
import com.ixdenex.android.app.util.ui.getLayoutInflater
import app.ui.binding.MediaPreviewBinding
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import logging.Logger
import videoplayer.VideoPlayerFactory
import app.time.toMicros

/**
 * Shows a still image while playing the clip's audio track,
 * advancing a simulated playback position with a timer.
 */
class EditorThirdLevelPhotoPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TimelinePlayer, LifecycleObserver {
    /**
     * Inflated on first access, with the player view hidden and the image fully opaque, because
     * this preview only shows a picture.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MediaPreviewBinding.inflate(
            getLayoutInflater(),
            this,
            true
        ).also {
            it.playerView.visibility = View.GONE
            it.imageView.alpha = 1f
        }
    }

    /**
     * Created on first use with playWhenReady false, so audio starts only when setPlayPause turns
     * it on.
     */
    private val exoMusicPlayer: ExoPlayer by lazy {
        VideoPlayerFactory.createPlayer(context, playWhenReady = false).apply {
            volume = 0.8f
        }
    }

    /**
     * Position in clip time, the same scale as clipRange, not the audio player's position.
     */
    private var positionMs = 0L
    private var clipRange = Pair(0L, 0L)
    private var progressTimer: DelayedCallback? = null
    /**
     * Read only in onResume, where it decides whether playback restarts.
     */
    private var requirePlayCondition: () -> Boolean = { true }

    private val playbackStateFlow = MutableStateFlow<PlaybackState>(PlaybackState.NotPlaying(Duration.ZERO))
    override val playbackState: StateFlow<PlaybackState> = playbackStateFlow

    var resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT
        set(value) {
            field = value
            binding.playerView.resizeMode = value
        }

    var lifecycle: Lifecycle? = null
        set(value) {
            field = value
            field?.addObserver(this)
        }

    // Advances the position on every tick and stops once the clip end is passed
    private val progressRunnable = Runnable {
        // Adds a fixed 100 ms per tick, not read from the audio player. With a range of (1000,
        // 3000), a position of 2950 becomes 3050, which is past the end, so playback pauses and
        // the state reports 3000.
        positionMs += 100L
        if (positionMs > clipRange.second) {
            setPlayPause(false)
            // Overwrites the NotPlaying value that setPlayPause(false) just published, so the
            // reported stop point is exactly the clip end.
            playbackStateFlow.value = PlaybackState.NotPlaying(Duration.ofMillis(clipRange.second))
        } else {
            playbackStateFlow.value = PlaybackState.Playing(Duration.ofMillis(positionMs))
        }
        progressTimer?.postCallback()
    }

    private fun setPlayPause(playWhenReady: Boolean) {
        // Keeps the position inside the range, and a position past the end wraps to the start.
        // With (1000, 3000), 500 becomes 1000 and 3100 becomes 1000, while 3000 is kept.
        if (positionMs < clipRange.first) positionMs = clipRange.first
        if (positionMs > clipRange.second) positionMs = clipRange.first
        if (playWhenReady) {
            Logger.e("Play")
            progressTimer?.cancel()
            // Cancels any earlier timer before making a new one, so only one runnable advances the
            // position.
            progressTimer = DelayedCallback(progressRunnable).also {
                it.restart()
            }

            // The clipped audio lasts clipRange.second minus clipRange.first. With (1000, 3000)
            // that is 2000 ms, so a player at 2000 or later rewinds to 0 before it plays.
            if (exoMusicPlayer.currentPosition < 0 ||
                exoMusicPlayer.currentPosition >= clipRange.second - clipRange.first
            ) {
                exoMusicPlayer.setSeekParameters(SeekParameters.EXACT)
                exoMusicPlayer.seekTo(0)
            }
        } else {
            Logger.e("Pause")
            // Keeps the last reported position and only marks playback as stopped.
            playbackStateFlow.update {
                PlaybackState.NotPlaying(it.duration)
            }
            progressTimer?.cancel()
        }
        exoMusicPlayer.playWhenReady = playWhenReady
    }

    /**
     * Opens and closes the file once. A failure is only printed, and the source is still built.
     * The factory returns the same FileDataSource instance for every request.
     */
    fun createMediaSource(uri: Uri): MediaSource {
        val dataSpec = DataSpec(uri)
        val fileDataSource = FileDataSource()
        try {
            fileDataSource.open(dataSpec)
            fileDataSource.close()
        } catch (e: FileDataSource.FileDataSourceException) {
            e.printStackTrace()
        }
        val factory = DataSource.Factory { fileDataSource }
        return ProgressiveMediaSource.Factory(factory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Converts clip time to clipped-audio time. A timestamp of 2500 with a clip start of 1000
     * seeks to 1500, and earlier timestamps clamp to 0. playWhenReady is not used.
     */
    override fun seekTo(timestamp: Duration, playWhenReady: Boolean) {
        positionMs = timestamp.toMillis()
        exoMusicPlayer.setSeekParameters(SeekParameters.EXACT)
        exoMusicPlayer.seekTo((timestamp.toMillis() - clipRange.first).coerceAtLeast(0))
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
        clipRange = Pair(clipStartTimeMillis, clipEndTimeMillis)
        // Clears the previous bitmap so the old clip's image does not stay visible while the new
        // one loads.
        binding.imageView.setImageBitmap(null)
        binding.imageView.loadUrlWithFallback(
            clipUrl,
            transformation = null,
            options = RequestOptions.centerInsideTransform()
        )
        val mediaSource = createMediaSource(Uri.parse(audioUrl))
        // ClippingMediaSource takes microseconds, so 1500 ms becomes 1,500,000.
        val startUs = Duration.ofMillis(audioStartTimeMillis).toMicros()
        val endUs = Duration.ofMillis(audioEndTimeMillis).toMicros()
        val clippedSource = ClippingMediaSource(
            mediaSource,
            startUs,
            endUs
        )
        exoMusicPlayer.setMediaSource(clippedSource)
        exoMusicPlayer.prepare()
        exoMusicPlayer.setSeekParameters(SeekParameters.EXACT)
        // The displayed position and the audio seek use separate offsets. setPlayPause may then
        // clamp positionMs into the new range.
        positionMs = clipStartTimeOffset
        exoMusicPlayer.seekTo(audioStartTimeOffset)
        playbackStateFlow.value = PlaybackState.NotPlaying(Duration.ofMillis(clipStartTimeOffset))
        setPlayPause(playWhenReady)
    }

    override fun setRequirePlayCondition(onRequirePlay: () -> Boolean) {
        this.requirePlayCondition = onRequirePlay
    }

    override fun setLoop(loop: Boolean) {
        // no-op
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        setPlayPause(false)
        progressTimer?.cancel()
        positionMs = 0L
        // The player cannot be used after it is released.
        exoMusicPlayer.release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        setPlayPause(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        // Prepares again because onStop stops the player, which leaves it idle.
        exoMusicPlayer.prepare()
        if (requirePlayCondition()) setPlayPause(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        setPlayPause(false)
        progressTimer?.cancel()
        // Resets to the clip start and rewinds the clipped audio, so the next play begins from the
        // start.
        positionMs = clipRange.first
        exoMusicPlayer.stop()
        exoMusicPlayer.setSeekParameters(SeekParameters.EXACT)
        exoMusicPlayer.seekTo(0)
    }
}
