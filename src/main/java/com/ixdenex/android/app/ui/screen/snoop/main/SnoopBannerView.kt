/*
 * A list item view that shows a banner's image and, when the banner's video file already exists in
 * local storage, plays it looping beneath that image. Setting feedBanner defers image loading
 * until the first measure pass. play then either reloads the image, resumes a paused player,
 * starts fresh playback or asks the listener to download the file. During playback a
 * ProgressTracker on a pool thread polls the MediaPlayer and posts updates that hide the image and
 * report progress, and resetToImage reverses all of this.
 */
package com.ixdenex.android.app.ui.screen.snoop.main

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixdenex.android.R
import com.ixdenex.android.app.model.pojo.FeedBanner
import com.ixdenex.android.file.FileStore
import com.ixdenex.android.file.MediaEditor
import com.ixdenex.android.file.MediaFile
import com.ixdenex.android.util.ValueTask
import com.ixdenex.android.util.thread.Priority
import com.ixdenex.android.util.thread.PriorityTask
import com.ixdenex.android.util.thread.ThreadPools
import com.ixdenex.android.view.widget.LMVideoView

class SnoopBannerView : FrameLayout {

    private var savedPosition: Int = 0
    /**
     * Set only by ImageLoadListener, which is attached only to preview loads; a fallback image
     * load never changes it.
     */
    private var imageLoaded = false
    private var measured = false
    private var pendingBind = false
    /**
     * Source of the folder and the "<id>.mp4" file that play looks for.
     */
    private val fileStore: FileStore = MediaEditor(context)
    /**
     * Read by resetToImage, play and the tracker thread; resume, resetToImage and a fresh start
     * all clear it.
     */
    private var paused = false
    /**
     * Captured in the prepared callback and cleared before each fresh start; the tracker reads it
     * from its pool thread.
     */
    private var player: MediaPlayer? = null
    private val videoBanner: LMVideoView
    private val imageBanner: ImageView
    private var progressTracker: ProgressTracker? = null

    /**
     * Every assignment, including null, goes through bindWhenMeasured, so the image reloads for
     * the new banner once the view is measured.
     */
    var feedBanner: FeedBanner? = null
        set(value) {
            field = value
            bindWhenMeasured()
        }
    var bannerClickListener: BannerClickListener? = null
    var videoBannerStateListener: VideoBannerStateListener? = null
    private val imageLoadListener = ImageLoadListener(this)

    /**
     * The layout is inflated without a parent and then added as the only child. Clicks are
     * forwarded only while this view is enabled, and the feed list toggles that state.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.pager_item_banner, null)
        videoBanner = view.findViewById(R.id.video_banner)
        videoBanner.setOnClickListener {
            if (isEnabled) {
                bannerClickListener?.onBannerClick(feedBanner, this)
            }
        }
        imageBanner = view.findViewById(R.id.image_banner)
        imageBanner.setOnClickListener {
            if (isEnabled) {
                bannerClickListener?.onBannerClick(feedBanner, this)
            }
        }
        addView(view)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.pager_item_banner, null)
        videoBanner = view.findViewById(R.id.video_banner)
        videoBanner.setOnClickListener {
            if (isEnabled) {
                bannerClickListener?.onBannerClick(feedBanner, this)
            }
        }
        imageBanner = view.findViewById(R.id.image_banner)
        imageBanner.setOnClickListener {
            if (isEnabled) {
                bannerClickListener?.onBannerClick(feedBanner, this)
            }
        }
        addView(view)
    }

    /**
     * Before the first measure it only records the request; onMeasure replays it.
     */
    private fun bindWhenMeasured() {
        if (!this.measured) {
            this.pendingBind = true
        } else {
            loadPreviewImage()
        }
    }

    /**
     * A preview gets the load listener, and return@let skips the fallback; without a preview,
     * banner.image loads with no listener.
     */
    private fun loadPreviewImage() {
        feedBanner?.let {
            val banner = it.banner
            val preview = banner.preview
            if (preview != null) {
                Glide.with(context)
                    .load(preview)
                    .centerCrop()
                    .listener(imageLoadListener)
                    .into(imageBanner)
                return@let
            }
            Glide.with(context)
                .load(banner.image)
                .centerCrop()
                .into(imageBanner)
        }
    }

    /**
     * The listener is told playback started even when no player exists yet; in that case the
     * method returns without starting anything. The player starts before it seeks to
     * savedPosition.
     */
    fun resume() {
        paused = false
        feedBanner?.let { videoBannerStateListener?.onVideoPlayStarted(this, it) }
        val mediaPlayer = player ?: return
        mediaPlayer.start()
        mediaPlayer.seekTo(savedPosition)
    }

    /**
     * Without force it acts only when the video is neither playing nor paused. For example,
     * resetToImage(false) during playback changes nothing. stopPlayback is posted to the video
     * view's queue, while the tracker stop and the visibility changes happen at once.
     */
    fun resetToImage(force: Boolean) {
        if (force || (!videoBanner.isPlaying && !paused)) {
            videoBanner.post {
                videoBanner.stopPlayback()
            }
            if (progressTracker != null) {
                progressTracker?.stop()
                progressTracker = null
            }
            videoBanner.visibility = View.GONE
            imageBanner.alpha = 1f
            paused = false
        }
    }

    /**
     * Once a preview image has loaded, play only reloads the image and returns without touching
     * video.
     */
    fun play() {
        if (imageLoaded) {
            loadPreviewImage()
            return
        }
        feedBanner?.let {
            if (it.banner.video != null) {
                val path = fileStore.getFolder()
                val mediaFile = fileStore.getFile(path, "${it.id}.mp4")
                if (mediaFile.exists()) {
                    if (videoBanner.isPlaying) {
                        return
                    }
                    // A paused banner resumes in place; an IllegalStateException from the player
                    // falls through to a fresh start.
                    if (paused) {
                        try {
                            resume()
                            return
                        } catch (error: IllegalStateException) {
                        }
                    }
                    // Fresh start: any earlier playback and tracker are torn down so that only one
                    // tracker polls this view.
                    paused = false
                    videoBanner.stopPlayback()
                    player = null

                    if (progressTracker != null) {
                        progressTracker?.stop()
                        progressTracker = null
                    }
                    // The tracker starts before preparation, and until the prepared callback sets
                    // player it posts nothing.
                    progressTracker = ProgressTracker()
                    ThreadPools.getInstance().generalExecutor.submit(progressTracker)

                    // The image stays opaque over the video until the first ProgressUpdate sets
                    // its alpha to 0.
                    imageBanner.alpha = 1f
                    // Loops the video at full volume, keeps the player for resume and the tracker,
                    // and reports its duration in milliseconds.
                    videoBanner.setOnPreparedListener {
                        it.isLooping = true
                        it.setVolume(1f, 1f)
                        player = it
                        feedBanner?.let { banner ->
                            videoBannerStateListener?.onVideoPrepared(this, banner, it.duration.toLong())
                        }
                    }
                    videoBanner.setOnCompletionListener {
                        feedBanner?.let { banner ->
                            videoBannerStateListener?.onVideoCompleted(this, banner)
                        }
                    }
                    videoBanner.visibility = View.VISIBLE
                    // Posting defers setting the path and starting until after the visibility
                    // change has been queued.
                    videoBanner.post(VideoStartTask(mediaFile, it, this))
                } else {
                    // The missing file's path is stored on the banner so the listener knows where
                    // the download must go.
                    feedBanner?.let { banner ->
                        banner.downloadPath = mediaFile.path
                        videoBannerStateListener?.onVideoDownloadRequired(this, banner)
                    }
                }
            }
        }
    }

    /**
     * Sets the video path from the file it wraps and starts the view's video on the UI thread.
     */
    class VideoStartTask(
        mediaFile: MediaFile,
        private val banner: FeedBanner,
        private val view: SnoopBannerView): ValueTask<MediaFile>(mediaFile) {
        override fun run() {
            val file = value()
            view.videoBanner.setVideoPath(file.path)
            view.videoBanner.start()
        }
    }

    /**
     * measured is set after super.onMeasure. pendingBind is never cleared, so after one deferred
     * bind every later measure pass reloads the image again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.measured = true
        if (this.pendingBind) {
            bindWhenMeasured()
        }
    }

    // Keeps polling the player and posts progress to the UI thread until stopped.
    inner class ProgressTracker: PriorityTask(Priority.IMMEDIATE) {

        /**
         * Volatile so the pool thread sees stop() from the UI thread on its next loop check.
         */
        @Volatile private var stopped = false

        @Synchronized fun stop() {
            stopped = true
        }

        /**
         * Each pass rereads the outer player, paused and feedBanner, so a reset or a new start on
         * the UI thread takes effect without restarting the loop. Updates are posted to this
         * view's queue.
         */
        override fun run() {
            while (!stopped) {
                val player = player
                feedBanner?.banner?.let {
                    if (player != null && !paused) {
                        val progress = player.currentPosition
                        val duration = player.duration
                        post(
                            ProgressUpdate(
                                progress,
                                duration,
                                progress to duration,
                                player,
                                this
                            )
                        )
                    }
                }
            }
        }

        /**
         * The position and duration are also passed as a pair, and run reads only the pair.
         */
        inner class ProgressUpdate(
            private val position: Int,
            private val duration: Int,
            value: Pair<Int, Int>,
            private val mediaPlayer: MediaPlayer,
            private val tracker: ProgressTracker
        ): ValueTask<Pair<Int, Int>>(value) {

            override fun run() {
                val (progress, duration) = value()
                // Hides the image so the video shows once real progress exists.
                imageBanner.alpha = 0f
                feedBanner?.let {
                    videoBannerStateListener?.onVideoProgress(
                        this@SnoopBannerView,
                        it,
                        progress.toLong(),
                        duration.toLong()
                    )
                }
            }
        }
    }

    /**
     * Returning false on success lets Glide set the drawable. Returning true on failure keeps
     * Glide from touching the target, after this listener has cleared the image and the loaded
     * flag.
     */
    class ImageLoadListener(private val view: SnoopBannerView) : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            view.imageLoaded = true
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            view.imageLoaded = false
            view.imageBanner.setImageBitmap(null)
            return true
        }
    }

    interface BannerClickListener {
        fun onBannerClick(feedBanner: FeedBanner?, view: View)
    }

    /**
     * Every callback receives the banner view itself; positions and durations are in milliseconds
     * as the MediaPlayer reports them.
     */
    interface VideoBannerStateListener {
        fun onVideoDownloadRequired(view: View, feedBanner: FeedBanner)
        fun onVideoPrepared(view: View, feedBanner: FeedBanner, duration: Long)
        fun onVideoProgress(view: View, feedBanner: FeedBanner, position: Long, duration: Long)
        fun onVideoCompleted(view: View, feedBanner: FeedBanner)
        fun onVideoPlayStarted(view: View, feedBanner: FeedBanner)
    }

    /**
     * Empty defaults, so a subclass overrides only the callbacks it needs.
     */
    open class VideoBannerStateAdapter: VideoBannerStateListener {
        override fun onVideoDownloadRequired(view: View, feedBanner: FeedBanner) {
        }

        override fun onVideoPrepared(view: View, feedBanner: FeedBanner, duration: Long) {
        }

        override fun onVideoProgress(view: View, feedBanner: FeedBanner, position: Long, duration: Long) {
        }

        override fun onVideoCompleted(view: View, feedBanner: FeedBanner) {
        }

        override fun onVideoPlayStarted(view: View, feedBanner: FeedBanner) {
        }

    }

}
