/*
 * Shows a preview of a challenge entry: a blurred backdrop and a thumbnail loaded with Glide, with
 * a video view that plays a local media file over them. Setting video lays the child views out,
 * but waits for the first measure pass if needed. playVideo submits a background PlaybackTask.
 * That task polls the MediaPlayer handed over in the prepared callback and posts progress to the
 * main thread, where the thumbnail is hidden once progress arrives. Pause and resume store and
 * restore the player position, and releasePlayer takes playback back down to the thumbnail and
 * play icon. Two listener interfaces pass user requests and playback state out to the host.
 */
package com.ixdenex.android.app.ui.screen.snoop.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.core.util.Pair
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview
import com.ixdenex.android.app.model.PreviewConstants
import com.ixdenex.android.app.model.image.transform.BlurTransformation
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.file.MediaEditor
import com.ixdenex.android.file.MediaFile
import com.ixdenex.android.file.FileStore
import com.ixdenex.android.util.ValueTask
import com.ixdenex.android.util.thread.Priority
import com.ixdenex.android.util.thread.PriorityTask
import com.ixdenex.android.util.thread.ThreadPools
import com.ixdenex.android.view.widget.LMBlurImageView
import com.ixdenex.android.view.widget.LMVideoView
import logging.Logger
import kotlin.math.abs

/**
 * FrameLayout that inflates div_snoop_preview into itself. All three constructors do the same
 * inflation and wiring, so the view works whether it is built in code or from XML.
 */
class LMSnoopPreviewVideoPlayerView : FrameLayout {

    private val videoView: LMVideoView
    private val backgroundView: LMBlurImageView
    private val thumbnailView: ImageView
    private val errorPanel: View
    private val loadingView: View
    private val playbackProgress: ProgressBar
    private val pauseOverlay: View
    private val playIcon: View
    /**
     * Background poller for the current playback. It is replaced on each fresh playVideo and
     * stopped by releasePlayer, so this field holds at most one at a time.
     */
    private var playbackTask: PlaybackTask? = null
    var actionListener: PreviewActionListener? = null
    /**
     * Assigning an entry lays out every child again through layoutPreview; it does not start
     * playback.
     */
    var video: ChallengeEntryPreview? = null
        set(value) {
            field = value
            layoutPreview()
        }
    /**
     * Turns the preview's path into a local file in playVideo.
     */
    private val fileProvider: FileStore = MediaEditor(context)

    private val defaultImageScaleDownFactor = 16
    private val defaultBlurFactor = 15
    /**
     * Divisor applied to the measured size when loading the backdrop image, e.g. 1080x1920 with
     * the default 16 requests 67x120 because of integer division. Zero would throw
     * ArithmeticException in layoutPreview.
     */
    var imageScaleDownFactor = defaultImageScaleDownFactor
    /**
     * Copied onto the backdrop view each time layoutPreview runs, so a change takes effect on the
     * next layout.
     */
    var blurFactor = defaultBlurFactor

    /**
     * Set only from the prepared callback and cleared on release or on a fresh start. While it is
     * null, isPlaying returns false, pause and resume skip the player calls, and the poller idles.
     */
    private var player: MediaPlayer? = null

    /**
     * Read when the player is prepared, so a change affects the next prepared player and not one
     * already running.
     */
    private var looping: Boolean = true

    /**
     * Stays false until the first onMeasure. layoutPreview needs measuredWidth and measuredHeight,
     * so a call before then only sets pendingUpdate.
     */
    private var measured: Boolean = false
    private var pendingUpdate: Boolean = false
    /**
     * True between pausePlayback and either resumePlayback or a release. While it is set,
     * playVideo and onPlayTap resume instead of restarting, and the poller skips progress reads.
     */
    private var paused = false
    /**
     * Player position in milliseconds, captured right after pausing and restored by
     * resumePlayback.
     */
    private var pausePosition: Int = 0

    var videoStateListener: VideoStateListener? = null

    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.div_snoop_preview, this, false)
        addView(rootView)
        videoView = rootView.findViewById(R.id.video_user_ixdenex)
        backgroundView = rootView.findViewById(R.id.image_background)
        thumbnailView = rootView.findViewById(R.id.image_thumbnail)
        errorPanel = rootView.findViewById(R.id.panel_load_error)
        loadingView = rootView.findViewById(R.id.progress_loading)
        playbackProgress = rootView.findViewById(R.id.progress_playback)
        pauseOverlay = rootView.findViewById(R.id.pause_overlay)
        playIcon = rootView.findViewById<View>(R.id.icon_action_play)
        // Taps are ignored while the loading spinner is visible or the view is disabled.
        playIcon.setOnClickListener {
            if (!isLoading() && isEnabled) {
                onPlayTap()
            }
        }
        // The retry button only forwards a pause request to the action listener; it does not
        // restart playback itself.
        rootView.findViewById<View>(R.id.icon_action_retry).setOnClickListener {
            if (isEnabled) {
                onPauseTap()
            }
        }
        // The error panel starts hidden, so isErrorShown stays false until showError runs.
        errorPanel.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.div_snoop_preview, this, false)
        addView(rootView)
        videoView = rootView.findViewById(R.id.video_user_ixdenex)
        backgroundView = rootView.findViewById(R.id.image_background)
        thumbnailView = rootView.findViewById(R.id.image_thumbnail)
        errorPanel = rootView.findViewById(R.id.panel_load_error)
        loadingView = rootView.findViewById(R.id.progress_loading)
        playbackProgress = rootView.findViewById(R.id.progress_playback)
        pauseOverlay = rootView.findViewById(R.id.pause_overlay)
        playIcon = rootView.findViewById<View>(R.id.icon_action_play)
        playIcon.setOnClickListener {
            if (!isLoading() && isEnabled) {
                onPlayTap()
            }
        }
        rootView.findViewById<View>(R.id.icon_action_retry).setOnClickListener {
            if (isEnabled) {
                onPauseTap()
            }
        }
        errorPanel.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.div_snoop_preview, this, false)
        addView(rootView)
        videoView = rootView.findViewById(R.id.video_user_ixdenex)
        backgroundView = rootView.findViewById(R.id.image_background)
        thumbnailView = rootView.findViewById(R.id.image_thumbnail)
        errorPanel = rootView.findViewById(R.id.panel_load_error)
        loadingView = rootView.findViewById(R.id.progress_loading)
        playbackProgress = rootView.findViewById(R.id.progress_playback)
        pauseOverlay = rootView.findViewById(R.id.pause_overlay)
        playIcon = rootView.findViewById<View>(R.id.icon_action_play)
        playIcon.setOnClickListener {
            if (!isLoading() && isEnabled) {
                onPlayTap()
            }
        }
        rootView.findViewById<View>(R.id.icon_action_retry).setOnClickListener {
            if (isEnabled) {
                onPauseTap()
            }
        }
        errorPanel.visibility = View.GONE
    }

    /**
     * Returns the target video size for the current entry, taking the measured width as the width.
     * A square ratio keeps height equal to width, so 1080 gives 1080x1080. Landscape and portrait
     * scale the width by AspectRatio dimens using integer division. A missing or unmatched aspect
     * ratio gives 0x0.
     */
    private fun getDimensionByAspectRatio(): Dimension {
        val entry = video
        var width = measuredWidth
        var height = 0

        if (!TextUtils.isEmpty(entry?.entry?.aspectRatio)) {
            val aspectRatio = entry?.entry?.aspectRatio
            height = if (AspectRatio.SQUARE.isMatch(aspectRatio)) {
                width
            } else if (AspectRatio.LANDSCAPE.isMatch(aspectRatio)) {
                AspectRatio.LANDSCAPE.dimen.height * width / AspectRatio.PORTRAIT.dimen.width
            } else if (AspectRatio.PORTRAIT.isMatch(aspectRatio)) {
                AspectRatio.PORTRAIT.dimen.height * width / AspectRatio.PORTRAIT.dimen.width
            } else {
                width = 0
                0
            }
        } else {
            width = 0
        }
        return Dimension(width, height)
    }

    /**
     * Resumes when paused and otherwise starts fresh playback, then reports the request to the
     * action listener in both cases.
     */
    private fun onPlayTap() {
        if (paused) {
            resumePlayback()
        } else {
            playVideo()
        }
        actionListener?.onPlayRequested(this, video)
    }

    private fun onPauseTap() {
        actionListener?.onPauseRequested(this, video)
    }

    private fun isErrorShown() = errorPanel.visibility == View.VISIBLE

    private fun isLoading(): Boolean {
        return loadingView.visibility == View.VISIBLE
    }

    /**
     * Resets the overlays and progress, loads the backdrop and thumbnail, and sizes, rotates and
     * scales the video view for the entry. The video view is left hidden until playVideo shows it.
     * With a null entry nothing changes and pendingUpdate keeps its value.
     */
    private fun layoutPreview() {
        if (!measured) {
            pendingUpdate = true
            return
        }
        val entry = video
        if (entry != null) {
            pendingUpdate = false
            pauseOverlay.visibility = View.GONE
            playIcon.visibility = View.GONE
            playbackProgress.progress = 0
            playbackProgress.max = 100
            val width = measuredWidth
            val height = measuredHeight
            // Landscape entries fill the whole view and are rotated; the others use the size from
            // getDimensionByAspectRatio.
            val isLandscape = AspectRatio.LANDSCAPE.isMatch(entry.entry.aspectRatio)
            val targetVideoSize = getDimensionByAspectRatio()
            // Background view
            val backgroundView = backgroundView
            backgroundView.setApplyBlur(true)
            backgroundView.blurFactor = blurFactor
            backgroundView.layoutParams = backgroundView.layoutParams.apply {
                this.width = LayoutParams.MATCH_PARENT
                this.height = LayoutParams.MATCH_PARENT
            }
            // Loads the image at a fraction of the view size with a center crop. Landscape entries
            // also get a BlurTransformation with the landscape rotation.
            val backgroundRequest = Glide.with(backgroundView.context).load(entry.entry.image)
                .override(width / imageScaleDownFactor, height / imageScaleDownFactor)
                .centerCrop()
            if (isLandscape) {
                backgroundRequest.transform(BlurTransformation(
                    backgroundView.context,
                    PreviewConstants.LANDSCAPE_ROTATION
                ))
            }
            backgroundRequest.into(backgroundView)
            // Thumbnail view
            val thumbnailView = thumbnailView
            thumbnailView.layoutParams = thumbnailView.layoutParams.apply {
                this.width = if (isLandscape) width else targetVideoSize.width
                this.height = if (isLandscape) height else targetVideoSize.height
            }
            thumbnailView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Lays the preview out again while the measured size is still far off the requested one
            val thumbnailViewRunnable = object : Runnable {
                override fun run() {
                    val measuredWidth = thumbnailView.measuredWidth
                    val measuredHeight = thumbnailView.measuredHeight
                    val layoutWidth = thumbnailView.layoutParams.width
                    val layoutHeight = thumbnailView.layoutParams.height
                    val wDifference = abs(measuredWidth - layoutWidth)
                    val hDifference = abs(measuredHeight - layoutHeight)
                    // Checked after the next layout pass. With a requested width of 1080, a
                    // measured width of 0 differs by 1080, which is not below 1080, so
                    // layoutPreview runs again. A measured 1000 differs by only 80, so it stops. A
                    // requested size of zero, as from an unmatched aspect ratio, also ends the
                    // retry.
                    if (layoutWidth == 0 || layoutHeight == 0 ||
                        (wDifference < layoutWidth && hDifference < layoutHeight)) {
                        return
                    }
                    // Disabling the thumbnail view skips the repeated layout.
                    if (thumbnailView.isEnabled) {
                        Logger.log { "Call Update" }
                        layoutPreview()
                    }
                }
            }
            thumbnailView.post(thumbnailViewRunnable)
            // The thumbnail stays fully shown until the poller's first progress post sets its
            // alpha to 0.
            thumbnailView.alpha = 1F
            thumbnailView.clearAnimation()
            val thumbnailRequest = Glide.with(thumbnailView.context).load(entry.entry.image)
                .centerCrop()
            if (isLandscape) {
                thumbnailRequest.transform(BlurTransformation(
                    thumbnailView.context,
                    PreviewConstants.LANDSCAPE_ROTATION
                ))
            }
            thumbnailRequest.into(thumbnailView)
            // Video View
            val videoView = videoView
            videoView.layoutParams = videoView.layoutParams.apply {
                this.width = if (isLandscape) width else targetVideoSize.width
                this.height = if (isLandscape) height else targetVideoSize.height
            }
            videoView.rotation = if (isLandscape) PreviewConstants.LANDSCAPE_ROTATION else 0F
            // For landscape, scale is the view height over the target height using float division,
            // e.g. 1920 over 960 gives 2.0; other ratios keep 1.
            val scale = if (isLandscape) height.toFloat() / targetVideoSize.height else 1F
            videoView.scaleX = scale
            videoView.scaleY = scale
            videoView.visibility = View.GONE
            invalidate()
        }
    }

    /**
     * With force false, teardown happens only when the view is neither paused nor playing, so a
     * paused preview survives a soft release. Teardown stops playback through the view's message
     * queue, stops the poller and resets progress. It then shows the thumbnail, plus the play icon
     * unless the error panel is up. The loading spinner is hidden in every case.
     */
    fun releasePlayer(force: Boolean) {
        loadingView.visibility = View.GONE
        val playing = videoView.isPlaying
        if (force || (!paused && !playing)) {
            videoView.post { videoView.stopPlayback() }
            player = null
            playbackProgress.progress = 0
            playbackProgress.max = 100
            playbackTask?.let {
                it.stop()
                playbackTask = null
            }
            videoView.visibility = View.GONE
            thumbnailView.alpha = 1F
            thumbnailView.clearAnimation()
            paused = false
            if (!isErrorShown()) { playIcon.visibility = View.VISIBLE }
        }
    }

    fun isLooping(): Boolean {
        return looping
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    /**
     * While the error panel shows, a tap becomes a pause request. Otherwise the call does nothing
     * when loading, disabled, or without a videoStateListener. An IllegalStateException from the
     * player is caught here.
     */
    fun togglePlayPause() {
        if (isErrorShown()) {
            onPauseTap()
            return
        }
        if (isLoading() || !isEnabled || videoStateListener == null) { return }
        try {
            if (paused) { resumePlayback() } else { pausePlayback() }
        } catch (e: IllegalStateException) {}
    }

    /**
     * Reflects only a prepared player, so this is false before the prepared callback even if the
     * view has started.
     */
    fun isPlaying(): Boolean {
        return if (player != null) {
            player!!.isPlaying
        } else {
            false
        }
    }

    /**
     * Needs a non-null entry and an enabled view. A missing file shows the spinner and hands the
     * entry to videoStateListener, if one is set. An existing file is resumed if paused, or
     * restarted from scratch if the view is not already playing.
     */
    fun playVideo() {
        if (video == null || !isEnabled) { return }
        errorPanel.visibility = View.GONE
        val preview = video
        if (preview != null) {
            val file = fileProvider.getFile(null, preview.path)
            if (file.exists()) {
                if (videoView.isPlaying) { return }
                // If resuming throws IllegalStateException, control falls through to a full
                // restart.
                if (paused) {
                    try {
                        resumePlayback()
                        return
                    } catch (ignored: IllegalStateException) {}
                }
                paused = false
                pauseOverlay.visibility = View.GONE
                playIcon.visibility = View.GONE
                // Old playback and the previous poller are stopped before a new PlaybackTask is
                // submitted.
                videoView.stopPlayback()
                playbackProgress.progress = 0
                playbackProgress.max = 100
                player = null
                playbackTask?.let {
                    it.stop()
                    playbackTask = null
                }
                playbackTask = PlaybackTask()
                ThreadPools.getInstance().generalExecutor.submit(playbackTask)
                thumbnailView.alpha = 1F
                thumbnailView.clearAnimation()
                // The prepared callback is where player becomes non-null, which lets the poller
                // start reporting. It also applies looping and full volume and hides the spinner.
                videoView.setOnPreparedListener { mp ->
                    mp.isLooping = isLooping()
                    mp.setVolume(1F, 1F)
                    player = mp
                    loadingView.visibility = View.GONE
                    videoStateListener?.onDurationKnown(video, mp.duration.toLong())
                }
                videoView.setOnCompletionListener {
                    videoStateListener?.onCompleted(video)
                }
                videoView.visibility = View.VISIBLE
                // Start is posted so it runs after the layout pass that applies the new size. The
                // posted task receives the file and reads it back with value().
                videoView.post(object : ValueTask<MediaFile>(file) {
                    override fun run() {
                        val video = value()
                        videoView.visibility = View.VISIBLE
                        val videoWidth = videoView.measuredWidth
                        val videoHeight = videoView.measuredHeight
                        val layoutWidth = videoView.layoutParams.width
                        val layoutHeight = videoView.layoutParams.height
                        val wDifference = abs(videoWidth - layoutWidth)
                        val hDifference = abs(videoHeight - layoutHeight)
                        // Starts over while the video view has not taken its requested size yet
                        if (layoutWidth != 0 && layoutHeight != 0 &&
                            (wDifference >= layoutWidth || hDifference >= layoutHeight)) {
                            // When the view is disabled, playback starts anyway at whatever size
                            // was measured.
                            if (isEnabled) {
                                Logger.log { "Call Play" }
                                playVideo()
                                return
                            }
                        }
                        videoView.visibility = View.VISIBLE
                        videoView.setVideoPath(video.path)
                        videoView.start()
                    }
                })
            } else {
                // Without a videoStateListener, nothing visible changes here.
                videoStateListener?.let {
                    loadingView.visibility = View.VISIBLE
                    videoView.visibility = View.GONE
                    playIcon.visibility = View.GONE
                    it.onVideoUnavailable(preview)
                }
            }
        }
    }

    /**
     * Sets the pause flag and updates the overlays and listener first. The player is paused and
     * its position stored only when one has been prepared.
     */
    fun pausePlayback() {
        paused = true
        pauseOverlay.visibility = View.VISIBLE
        if (!isErrorShown()) { playIcon.visibility = View.VISIBLE }
        videoStateListener?.onPaused(this, video)
        if (player != null) {
            player!!.pause()
            pausePosition = player!!.currentPosition
        }
    }

    /**
     * Returns early when disabled, leaving paused set. Otherwise the player restarts and then
     * seeks to the stored position.
     */
    fun resumePlayback() {
        if (!isEnabled) { return }
        paused = false
        pauseOverlay.visibility = View.GONE
        playIcon.visibility = View.GONE
        videoStateListener?.onResumed(this, video)
        if (player != null) {
            player!!.start()
            player!!.seekTo(pausePosition)
        }
    }

    /**
     * Hides the play icon; releasePlayer and pausePlayback keep it hidden while the panel is
     * visible.
     */
    fun showError() {
        loadingView.visibility = View.GONE
        errorPanel.visibility = View.VISIBLE
        playIcon.visibility = View.GONE
    }

    /**
     * Marks the view measured and runs any layout held back by the video setter. Later measures do
     * nothing unless another update is pending.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measured = true
        if (pendingUpdate) { layoutPreview() }
    }

    /**
     * Reports user taps to the host; the view itself does not pause on a pause request.
     */
    interface PreviewActionListener {
        fun onPlayRequested(view: View, preview: ChallengeEntryPreview?)

        fun onPauseRequested(view: View, preview: ChallengeEntryPreview?)
    }

    /**
     * onProgress is called on the executor thread that runs PlaybackTask.
     */
    interface VideoStateListener {
        fun onVideoUnavailable(preview: ChallengeEntryPreview?)

        fun onDurationKnown(preview: ChallengeEntryPreview?, duration: Long)

        fun onProgress(preview: ChallengeEntryPreview?, elapsed: Long, duration: Long)

        fun onPaused(view: View, preview: ChallengeEntryPreview?)

        fun onResumed(view: View, preview: ChallengeEntryPreview?)

        fun onCompleted(preview: ChallengeEntryPreview?)
    }

    /**
     * Polls the prepared player on the general executor until stopped. Each valid reading sends
     * elapsed and duration to the listener, and to the progress bar through the main looper.
     */
    private inner class PlaybackTask : PriorityTask(Priority.IMMEDIATE) {
        /**
         * Volatile so that stop() called from another thread is seen by the polling loop.
         */
        @Volatile
        private var stopped: Boolean = false
        /**
         * Counts consecutive readings with a negative position or duration, and resets on any
         * valid reading.
         */
        private var retryCount: Int = 0

        @Synchronized
        fun stop() {
            stopped = true
        }

        override fun run() {
            while (!stopped) {
                // Polls only when there is an entry, a prepared player, and playback is not
                // paused. The local copy keeps the calls on one player even if the field is
                // cleared between the checks.
                if (video != null && player != null) {
                    val mediaPlayer = player
                    if (mediaPlayer != null && !paused) {
                        val elapsed = mediaPlayer.currentPosition
                        val duration = mediaPlayer.duration
                        if (duration >= 0 && elapsed >= 0) {
                            retryCount = 0
                            videoStateListener?.onProgress(video, elapsed.toLong(), duration.toLong())
                            // The progress bar and thumbnail are view state, so they are updated
                            // on the main thread. The first progress post hides the thumbnail so
                            // the video shows through.
                            Handler(Looper.getMainLooper()).post(object : ValueTask<Pair<*, *>>(Pair(elapsed, duration)) {
                                override fun run() {
                                    val pair = value()
                                    val progress = pair.first as Int
                                    val max = pair.second as Int
                                    playbackProgress.progress = progress
                                    playbackProgress.max = max
                                    if (thumbnailView.alpha == 1F) {
                                        thumbnailView.alpha = 0F
                                    }
                                }
                            })
                        } else {
                            // Gives up on the player after too many invalid position readings
                            retryCount += 1
                            // After more than 1000 consecutive invalid readings, playback is
                            // force-released on the main thread, which also stops this task.
                            if (retryCount > 1000) {
                                Handler(Looper.getMainLooper()).post { releasePlayer(true) }
                            }
                        }
                    }
                }
            }
        }
    }
}
