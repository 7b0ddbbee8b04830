/*
 * Shows a channel banner as an image and, once its video exists locally, plays that video over it.
 * Setting channelBanner loads the image, but only after the first onMeasure. playBanner either
 * asks the state listener to download the video, or resets the player, starts a ProgressTicker on
 * the shared thread pool and posts the video start to the view. The ticker polls the MediaPlayer
 * off the main thread and posts progress back to the view. releaseVideo, resumeVideo and
 * playBanner coordinate through resumePending so a paused video is resumed rather than restarted
 * or reset.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import com.ixdenex.android.file.DefaultFileManager
import com.ixdenex.android.file.FileManager
import com.ixdenex.android.util.thread.Priority
import com.ixdenex.android.util.thread.PriorityRunnable
import com.ixdenex.android.util.thread.ThreadPools
import com.ixdenex.android.view.widget.LMVideoView
import g.a.b_2

import java.io.File

class ChannelBannerView : FrameLayout {

    /**
     * Every assignment, including null, goes through tryLoadBanner, so the image is loaded now or
     * queued until measurement.
     */
    var channelBanner: ChannelBanner? = null
        set(value) {
            field = value
            tryLoadBanner()
        }
    /**
     * Local path where the banner video is expected; playBanner fills it in just before raising
     * onBannerDownloadRequired.
     */
    var channelBannerDownloadPath: String? = null
    var videoBannerStateListener: VideoBannerStateListener? = null
    var bannerClickListener: BannerClickListener? = null
    var bannerVideoDurationKnownListener: BannerVideoDurationKnownListener? = null

    /**
     * Cleared by playBanner before each fresh start; while it is null the ticker posts nothing and
     * resumeVideo only clears the flag and notifies.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * While true, an unforced releaseVideo is skipped, playBanner tries to resume instead of
     * restarting, and the ticker posts no updates.
     */
    private var resumePending: Boolean = false

    private var resumePosition: Int = 0
    private var loadPending: Boolean = false
    private var measured: Boolean = false
    private var previewMode: Boolean = false

    private val fileManager: FileManager = DefaultFileManager(context)

    private val imageLoadListener: ImageLoadListener = ImageLoadListener(this)
    private lateinit var videoBanner: LMVideoView
    private lateinit var imageBanner: ImageView
    private lateinit var loadingBanner: ProgressBar

    private var progressTicker: ProgressTicker? = null

    constructor(context: Context) : super(context) {
        // Inflated with a null root, so the layout's own root layout params are ignored and
        // FrameLayout defaults apply on addView.
        val view = LayoutInflater.from(context).inflate(R.layout.pager_item_banner, null)

        videoBanner = view.findViewById(R.id.video_banner)
        videoBanner.setOnClickListener(VideoBannerClickListener(this))
        imageBanner = view.findViewById(R.id.image_banner)
        imageBanner.setOnClickListener(ImageBannerClickListener(this))
        loadingBanner = view.findViewById(R.id.loading_banner)

        addView(view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.pager_item_banner, null)

        videoBanner = view.findViewById(R.id.video_banner)
        videoBanner.setOnClickListener(VideoBannerClickListener(this))
        imageBanner = view.findViewById(R.id.image_banner)
        imageBanner.setOnClickListener(ImageBannerClickListener(this))
        loadingBanner = view.findViewById(R.id.loading_banner)

        addView(view)
    }

    private fun tryLoadBanner() {
        if (!measured) {
            loadPending = true
            return
        }
        loadBannerImage()
    }

    private fun loadBannerImage() {
        // Only the previewUrl path shows the spinner and passes imageLoadListener into the
        // request; without a previewUrl, the request is built from banner.imageUrl and the spinner
        // is left unchanged.
        channelBanner?.also { banner ->
            banner.previewUrl?.let {
                loadingBanner.visibility = View.VISIBLE

                val request = com.bumptech.glide.m.b(context).a(it).g()
                request.d()
                request.a_9(imageLoadListener)
                request.a_8(DiskCacheStrategy.SOURCE)
                request.a(imageBanner)
            } ?: run {
                // Fall back to the plain banner image
                val request = com.bumptech.glide.m.b(context).a(banner.imageUrl).f()
                request.c()
                request.a(imageBanner)
            }
        }
    }

    fun showLoading() {
        loadingBanner.visibility = View.VISIBLE
    }

    /**
     * Unless forced, nothing happens while the video plays or a resume is pending; otherwise the
     * reset is posted to the video view's queue, while the ticker stops and resumePending clears
     * at once.
     */
    fun releaseVideo(forced: Boolean) {
        if (forced || (!videoBanner.isPlaying && !resumePending)) {
            videoBanner.post(ResetVideoRunnable(this))
            progressTicker?.let {
                it.stop()
                progressTicker = null
            }
            resumePending = false
        }
    }

    fun hideLoading() {
        loadingBanner.visibility = View.GONE
    }

    fun playBanner() {
        // In preview mode no video plays: the image is reloaded and a fixed 6000 ms duration is
        // reported instead.
        if (previewMode) {
            loadBannerImage()
            b_2.a("Preview is available - defaulting to 6000ms")
            bannerVideoDurationKnownListener?.onVideoDurationKnown(6000L)
            return
        }
        channelBanner?.also { banner ->
            banner.videoUrl?.also {
                // The local file takes the last segment of videoUrl, e.g. a/b/clip.mp4 maps to
                // clip.mp4 in the download directory, so URLs ending in the same name share one
                // file.
                val fileDir = fileManager.downloadDirectory()
                val fileName = File(it).name

                val videoFile = fileManager.getFile(fileDir, fileName)

                // Check if the file exist
                if (videoFile.exists()) {
                    loadingBanner.visibility = View.GONE
                    // Check if anything is playing
                    if (videoBanner.isPlaying) {
                        return
                    }
                    // MediaPlayer.start throws IllegalStateException in an invalid player state;
                    // then playback falls through to the fresh start below.
                    if (resumePending) {
                        try {
                            resumeVideo()
                            return
                        } catch (ex: IllegalStateException) {
                            // Unable to resume, continue playing
                        }
                    }
                    resumePending = false

                    // The old player and any previous ticker are dropped before starting over, so
                    // only one ticker polls at a time.
                    videoBanner.reset()
                    mediaPlayer = null

                    progressTicker?.let {
                        it.stop()
                        progressTicker = null
                    }

                    val progressTicker = ProgressTicker()
                    this.progressTicker = progressTicker

                    val queue = ThreadPools.getInstance().executor()
                    queue.submit(progressTicker)

                    imageBanner.alpha = 1f
                    videoBanner.setOnPreparedListener(PreparedListener(banner, this))
                    videoBanner.setOnCompletionListener(CompletionListener(banner, this))

                    videoBanner.visibility = View.VISIBLE

                    // The start is posted to the view's queue, so it runs after the listeners and
                    // visibility above are set.
                    videoBanner.post(VideoPostRunnable(videoFile, videoFile, banner, this))

                } else {
                    // No local file yet: record the expected path, ask the listener to download it
                    // and keep the spinner showing; playBanner has to run again once the file
                    // exists.
                    channelBanner?.also {
                        channelBannerDownloadPath = videoFile.path()
                        videoBannerStateListener?.onBannerDownloadRequired(this, it)
                        loadingBanner.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * resumePending is cleared first so the ticker reports again; then onBannerPlaying fires, and
     * the player starts before seeking to resumePosition.
     */
    fun resumeVideo() {
        resumePending = false
        channelBanner?.also { videoBannerStateListener?.onBannerPlaying(this, it) }
        mediaPlayer?.also {
            it.start()
            it.seekTo(resumePosition)
        }
    }

    /**
     * The first measure enables image loading and replays a load the channelBanner setter
     * deferred.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measured = true
        if (loadPending) {
            loadPending = false
            tryLoadBanner()
        }
    }


    /**
     * Loops on the executor until stop, each pass posting the player's position and duration to
     * the view; a pass posts nothing while there is no player or banner, or while a resume is
     * pending.
     */
    inner class ProgressTicker : PriorityRunnable(Priority.IMMEDIATE) {

        /**
         * Volatile so a stop() from the main thread is seen by the loop on the executor thread.
         */
        @Volatile
        private var stopRequested = false

        @Synchronized
        fun stop() {
            stopRequested = true
        }

        override fun run() {

            while (!stopRequested) {
                mediaPlayer?.also {

                    val bannerState = channelBanner

                    // return@also ends only this pass; the while loop keeps running.
                    if (bannerState == null || resumePending) return@also

                    val position = it.currentPosition
                    val duration = it.duration

                    bannerState.also { state ->
                        post(ProgressUpdateRunnable(
                                state,
                                position,
                                duration,
                                Pair(position, duration),
                                it,
                                this))
                    }
                }
            }
        }
    }

    interface VideoBannerStateListener {
        fun onBannerPlaying(view: View, channelBanner: ChannelBanner)
        fun onBannerPosition(view: View, channelBanner: ChannelBanner, position: Long)
        fun onBannerProgress(view: View, channelBanner: ChannelBanner, position: Long, duration: Long)
        fun onBannerCompleted(view: View, channelBanner: ChannelBanner)
        fun onBannerDownloadRequired(view: View, channelBanner: ChannelBanner)
    }

    /**
     * Empty defaults for four callbacks; subclasses must still implement onBannerDownloadRequired.
     */
    abstract class VideoBannerStateAdapter : VideoBannerStateListener {
        override fun onBannerPlaying(view: View, channelBanner: ChannelBanner) {

        }

        override fun onBannerPosition(view: View, channelBanner: ChannelBanner, position: Long) {

        }

        override fun onBannerProgress(view: View, channelBanner: ChannelBanner, position: Long, duration: Long) {

        }

        override fun onBannerCompleted(view: View, channelBanner: ChannelBanner) {

        }
    }

    interface BannerClickListener {
        fun onBannerClicked(channelBanner: ChannelBanner, view: View)
    }

    interface BannerVideoDurationKnownListener {
        /**
         * @param duration duration of video in milliseconds
         */
        fun onVideoDurationKnown(duration: Long)
    }
}
