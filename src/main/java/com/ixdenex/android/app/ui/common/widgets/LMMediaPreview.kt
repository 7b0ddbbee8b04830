/*
 * Shows either an image or a video in one layout, fading between an image view and a player view
 * and driving an ExoPlayer for video and clips. The player is created and released with the host
 * lifecycle: the lifecycle setter attaches an observer, ON_RESUME posts player creation to the
 * main looper, pause or stop (depending on API level), destroy and detach release it. Media
 * requested while no player exists is kept in mediaItem and resumePositionMs and loaded by
 * initPlayer at that position and in the last requested play state. Callers read playback through
 * two StateFlows, one for playing and one for position and duration, fed by the player listener
 * and a progress ticker.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.ixdenex.android.app.util.ui.getLayoutInflater
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.player.ProgressTicker
import app.ui.binding.MediaPreviewBinding
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import videoplayer.VideoPlayerFactory
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.FitCenter

class LMMediaPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Moving the single observer from the old owner to the new one keeps events from two
     * lifecycles from reaching this view, and assigning null detaches it.
     */
    var lifecycle: Lifecycle? = null
        set(value) {
            field?.removeObserver(observer)
            field = value
            value?.addObserver(observer)
        }

    private inner class PlayerEventListener : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playPauseState.value = isPlaying
            when (isPlaying) {
                // The ticker runs only while the player is playing, so progress is published only
                // during playback and after READY.
                true -> exoplayerProgressHandler.start()
                false -> {
                    exoplayerProgressHandler.stop()
                }
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                // A one-off snapshot on READY lets the duration appear before playback starts.
                Player.STATE_READY -> {
                    val currentTime = player?.currentPosition ?: 0L
                    val duration = player?.duration ?: 0L
                    progressState.value = Duration.ofMillis(currentTime) to Duration.ofMillis(duration)
                }
                Player.STATE_ENDED -> {
                    // This resets only the stored position reported through currentMediaTimings;
                    // the player is moved back to 0 by setPlayPause when play is next requested.
                    this@LMMediaPreview.currentPosition = 0
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    private val eventListener = PlayerEventListener()
    /**
     * Publishes the same snapshot as READY; at 1500 ms into a 10000 ms item it emits (PT1.5S,
     * PT10S).
     */
    private val exoplayerProgressHandler = ProgressTicker {
        val currentTime = player?.currentPosition ?: 0L
        val duration = player?.duration ?: 0L
        progressState.value = Duration.ofMillis(currentTime) to Duration.ofMillis(duration)
    }
    /**
     * Inflation is deferred to first access and attaches the children directly into this layout.
     */
    private val binding: MediaPreviewBinding by lazy(LazyThreadSafetyMode.NONE) {
        MediaPreviewBinding.inflate(getLayoutInflater(), this, true)
    }
    /**
     * Null from creation until the first resume and again after every release.
     */
    private var player: ExoPlayer? = null
    /**
     * Each of these setters is stored as well as pushed to a live player, so initPlayer can apply
     * it to the next player it creates.
     */
    var playerRepeatMode = Player.REPEAT_MODE_ALL
        set(value) {
            field = value
            player?.repeatMode = value
        }

    var handleAudioFocus: Boolean = true
        set(value) {
            field = value
            player?.setAudioAttributes(VideoPlayerFactory.audioAttributes(3), field)
        }

    var muted = false
        set(value) {
            field = value
            // Muting is done through volume, 0 when muted and 1 otherwise.
            player?.volume = if (muted) 0f else 1f
        }
    private var mediaType: MediaType = MediaType.VIDEO
    private var mediaItem: MediaItem? = null
    private var currentPosition: Long = 0L
    /**
     * Start position for a player created later; releasePlayer updates it so playback resumes
     * where it stopped.
     */
    private var resumePositionMs: Long = 0L
    private var endPosition: Long = 0L
    /**
     * Only one extra listener is kept, and initPlayer attaches it to each new player.
     */
    private var playerListener: Player.Listener? = null
    var resizeMode = 0
        set(value) {
            field = value
            binding.playerView.resizeMode = value
        }
    /**
     * Read on each onResume to decide whether playback starts; by default it always does.
     */
    private var onRequirePlay: () -> Boolean = { true }
    private val playPauseState = MutableStateFlow(false)

    /**
     * Currently returns boolean based on whether it is playing, or not
     */
    private val playPauseFlow: StateFlow<Boolean> = playPauseState

    /** Whether the preview is playing, as it changes. */
    fun playingState(): StateFlow<Boolean> = playPauseFlow

    private val progressState = MutableStateFlow(Duration.ZERO to Duration.ZERO)

    /**
     * Emits pairs of the current playback position and the media duration
     */
    val progress: StateFlow<Pair<Duration, Duration>> = progressState

    /**
     * Positions in milliseconds; after playVideo(url, 2000, 8000) this is (2000, 8000) until a
     * release stores the player position.
     */
    val currentMediaTimings: Pair<Long, Long>
        get() = Pair(currentPosition, endPosition)

    /**
     * Both posts in onResume go to this main-looper handler in order, so the player is created
     * before the play decision runs.
     */
    private val playerHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val observer by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    onResume()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    onPause()
                }
                Lifecycle.Event.ON_STOP -> {
                    onStop()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    releasePlayer()
                    // Dropping the item means a later resume creates an empty player instead of
                    // reloading old media.
                    mediaItem = null
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    private fun initPlayer() {
        // Creation happens only once per release, but the player view is resumed on every call.
        if (player == null) {
            VideoPlayerFactory.createPlayer(
                context,
                2,
                handleAudioFocus
            ).apply {
                addListener(eventListener)
                this@LMMediaPreview.player = this
                binding.playerView.player = this
                playerListener?.let { listener ->
                    addListener(listener)
                }
                volume = if (muted) 0f else 1f
                repeatMode = playerRepeatMode
                // A media item set while no player existed (playUri or playClip), or kept over a
                // release, is loaded here at its stored position and in the last requested play
                // state.
                mediaItem?.let {
                    setMediaItem(it, resumePositionMs)
                    prepare()
                    setPlayPause(playPauseState.value)
                }
            }
        }
        binding.playerView.onResume()
    }

    private fun loadImage(
        url: String,
        transformation: Transformation<Bitmap>,
        requestOptions: RequestOptions?
    ) {
        // Clearing first stops the previous image from showing while the new one loads.
        binding.imageView.setImageBitmap(null)
        binding.imageView.loadUrlWithFallback(
            url = url,
            transformation = transformation,
            options = requestOptions
        )
    }

    private fun releasePlayer() {
        // With no player, currentPosition falls back to 0 while resumePositionMs keeps its last
        // value, so a second release does not lose the resume point.
        currentPosition = player?.currentPosition ?: 0L
        resumePositionMs = player?.currentPosition ?: resumePositionMs
        binding.playerView.onPause()
        player?.apply {
            removeListener(eventListener)
            release()
        }
        player = null
    }

    private fun playUri(url: String) {
        try {
            mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(url))
                .build()
            // A new URI always starts from the beginning, including on a player created later.
            resumePositionMs = 0L
            // Without a player the calls on it do nothing, but setPlayPause still records that
            // play was requested, and initPlayer loads the item and applies that state.
            mediaItem?.let {
                player?.setMediaItem(it)
                player?.prepare()
                setPlayPause(true)
            }
        } catch (e: Throwable) {
            // If parsing or building throws, mediaItem and the positions keep their earlier
            // values.
            e.printStackTrace()
        }
    }

    private fun playClip(
        url: String,
        clipStart: Long,
        clipEnd: Long,
        playWhenReady: Boolean,
        seekTo: Duration
    ) {
        try {
            // Resetting progress keeps the previous clip's position and duration from showing
            // while the new one loads.
            progressState.value = Duration.ZERO to Duration.ZERO
            mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(url))
                .setClippingConfiguration(
                    MediaItem.ClippingConfiguration.Builder().setStartPositionMs(clipStart)
                        .setEndPositionMs(clipEnd).build()
                )
                .build()
            currentPosition = clipStart
            endPosition = clipEnd
            // Stored so that a player created later starts the clip at the same requested point.
            resumePositionMs = seekTo.toMillis()
            mediaItem?.let {
                player?.setMediaItem(it)
                player?.prepare()
                player?.seekTo(seekTo.toMillis())
                setPlayPause(playWhenReady)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setMediaType(value: MediaType) {
        mediaType = value
        // Only one of the two views is faded in and brought to the front; every type other than
        // IMAGE shows the player view.
        when (value) {
            MediaType.IMAGE -> {
                with(binding.playerView) {
                    clearAnimation()
                    animate().alpha(0f).start()
                }
                with(binding.imageView) {
                    bringToFront()
                    clearAnimation()
                    animate().alpha(1f).start()
                }
            }
            else -> {
                with(binding.imageView) {
                    clearAnimation()
                    animate().alpha(0f).start()
                }
                with(binding.playerView) {
                    bringToFront()
                    clearAnimation()
                    animate().alpha(1f).start()
                }
            }
        }
    }

    private fun setPlayPause(playWhenReady: Boolean) {
        // A player that has ended is rewound so that a later play request starts from the
        // beginning.
        if (player?.playbackState == Player.STATE_ENDED) {
            player?.seekTo(0)
        }
        // The flow is set even with no player, because initPlayer replays this value onto the
        // player it creates.
        playPauseState.value = playWhenReady
        player?.playWhenReady = playWhenReady
    }

    fun addPlayerListener(listener: Player.Listener) {
        // Stored so that initPlayer also attaches it to players created after a release.
        playerListener = listener
        player?.addListener(listener)
    }

    fun removePlayerListener(listener: Player.Listener) {
        player?.removeListener(listener)
        playerListener = null
    }

    fun showImage(
        url: String?,
        transformation: Transformation<Bitmap> = FitCenter(),
        requestOptions: RequestOptions? = null
    ) {
        // A null URL only clears the bitmap; the media type and the visible view stay as they
        // were.
        if (url == null) binding.imageView.setImageBitmap(null)
        else {
            setMediaType(MediaType.IMAGE)
            loadImage(url, transformation, requestOptions)
        }
    }

    fun setMedia(
        mediaType: MediaType,
        url: String
    ) {
        // Pausing first stops a running video before the view switches or new media loads.
        setPlayPause(false)
        setMediaType(mediaType)
        if (mediaType == MediaType.IMAGE) {
            loadImage(url, FitCenter(), null)
        } else {
            playUri(url)
        }
    }

    fun playVideo(url: String, clipStart: Long, clipEnd: Long, playWhenReady: Boolean = true, seekTo: Duration = Duration.ZERO) {
        // Current playback is halted before the fade, then playClip sets the requested play state.
        player?.playWhenReady = false
        setMediaType(MediaType.VIDEO)
        playClip(url, clipStart, clipEnd, playWhenReady, seekTo)
    }

    fun onResume() {
        if (player == null) {
            playerHandler.post {
                initPlayer()
            }
        }
        playerHandler.post {
            setPlayPause(onRequirePlay())
        }
    }

    // Up to API 23 the player is released on pause, above that on stop
    fun onPause() {
        setPlayPause(false)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    fun onStop() {
        setPlayPause(false)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the lifecycle stops lifecycle events from reaching a view that is no longer
        // attached. ON_DESTROY then never arrives, so the player is released here.
        lifecycle?.removeObserver(observer)
        lifecycle = null
        releasePlayer()
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // Only a Bundle built by onSaveInstanceState carries these keys; any other state goes
        // straight to the superclass.
        if (parcelable is Bundle) {
            muted = parcelable.getBoolean("muted")
            playerRepeatMode = parcelable.getInt("playerRepeatMode")
            handleAudioFocus = parcelable.getBoolean("handleAudioFocus")
            super.onRestoreInstanceState(parcelable.getParcelable("superState"))
        } else {
            super.onRestoreInstanceState(parcelable)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        super.onSaveInstanceState()
        return bundleOf(
            "muted" to muted,
            "playerRepeatMode" to playerRepeatMode,
            "handleAudioFocus" to handleAudioFocus,
            "superState" to super.onSaveInstanceState()
        )
    }

    fun setLoop(loop: Boolean) {
        // Looping maps to REPEAT_MODE_ALL, otherwise REPEAT_MODE_OFF, and the playerRepeatMode
        // setter pushes it to a live player.
        playerRepeatMode = if (loop) {
            Player.REPEAT_MODE_ALL
        } else {
            Player.REPEAT_MODE_OFF
        }
    }

    fun setRequirePlayCondition(onRequirePlay: () -> Boolean) {
        this.onRequirePlay = onRequirePlay
    }
}
