/*
 * Base full-screen feed item that binds one FeedVideoUiModel to an ExoPlayer-backed view and turns
 * player callbacks and taps into FeedAction and VideoStateEvent callbacks. A subclass must call
 * bindViews first, which wires the player, the sensitive-content overlay, the campaign button and
 * the privacy label; bindVideo or bindPayload then stores the model, and prepareVideo sets the
 * playback URL. While playing, a ProgressTicker polls the player, drives the progress bar and
 * accumulates watched time into progress events. Player events reach the view through the inner
 * PlayerListener, which shares the tracking and action-state fields with the tap handlers.
 * Subclasses supply the engagement, caption-area, aspect-ratio and audio UI through the abstract
 * members.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.asksira.loopingviewpager.LoopingViewPager
import com.google.android.exoplayer2.PlaybackException
import com.ixdenex.android.R
import analytics.Analytics
import app.analytics.events.AnalyticsEvent
import com.ixdenex.android.app.data.util.UnderlineClickableSpan
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.app.data.util.extractMentions
import com.ixdenex.android.app.ui.common.widgets.fadeOutAndGone
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.ui.screen.feed.main.FeedScreenEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.feed.main.VideoStateEvent
import com.ixdenex.android.app.ui.screen.feed.main.hasCampaignDeepLink
import com.ixdenex.android.app.ui.screen.feed.main.isPhoto
import com.ixdenex.android.app.ui.screen.feed.main.isSafeSensitive
import com.ixdenex.android.app.ui.screen.feed.main.shouldPlay
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.model.IxdenexVideo.AspectRatio
import com.ixdenex.android.player.ExoPlayerHelper
import com.ixdenex.android.player.MasterExoPlayer
import com.ixdenex.android.player.ProgressTicker
import app.user.currentUserId
import logging.Logger as AppLogger
import app.ui.binding.SensitiveContentBinding

/**
 * Every member that reads video throws until a model is bound, and videoView and
 * sensitiveViewBinding stay uninitialised until bindViews runs, so bindViews must precede any
 * bind, prepare or player callback.
 */
abstract class LMBaseFullScreenVideoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Id and state of the last tap or player start or stop, set together so onStop can tell
     * whether its stop follows a start of the same video.
     */
    protected var lastRecordedVideoId: String? = null
    protected var lastRecordedActionState: ActionState? = null
    /**
     * Tracking state for trackProgress: the video and position seen at the previous tick, and the
     * milliseconds of watching accumulated since the last progress report.
     */
    protected var lastPolledVideoId: String? = null
    protected var lastPolledPosition: Int = 0
    protected var lastCalculatedDuration: Int = 0
    /**
     * Mirrors the player's playing state from onPlayingChanged; a single tap reads it to choose
     * between pause and play.
     */
    private var isPausedState: Boolean = false
    protected var currentClipIndex: Int = 0
    private var videoModel: FeedVideoUiModel? = null
    private lateinit var videoView: MasterExoPlayer
    private var progressBar: ProgressBar? = null
    private var loadingBar: ProgressBar? = null
    private var placeholderView: View? = null
    private var pauseIndicator: View? = null
    private var campaignBannerCTA: Button? = null
    private var videoThumbnail: ImageView? = null
    private var privacyLabel: TextView? = null
    private lateinit var sensitiveViewBinding: SensitiveContentBinding
    private var adsViewPager: LoopingViewPager? = null
    /**
     * Owns the delayed campaign-banner post, so removeCallbacksAndMessages(null) on it cancels a
     * pending banner when the item is rebound, paused or closed.
     */
    private val campaignBannerHandler = Handler(Looper.getMainLooper())
    /**
     * Outward callbacks for user actions and playback events; both default to no-ops until the
     * host assigns them.
     */
    var onAction: (FeedAction) -> Unit = {}
    var onVideoStateChanged: (VideoStateEvent) -> Unit = {}

    /**
     * Each tick reads the current position and duration from the player and passes them, in this
     * order, to the progress bar, the watch tracker and the subclass.
     */
    protected val exoplayerProgressHandler: ProgressTicker =
        ProgressTicker({
            val currentPosition = videoView.getCurrentPosition()
            val duration = videoView.getDuration()
            updateProgressBar(currentPosition, duration)
            trackProgress(currentPosition, duration)
            onProgressChanged(currentPosition)
        })

    protected val clipStartTimeList: ArrayList<Long> = ArrayList()

    /**
     * Throws until bindVideo or bindPayload has stored a model, so no callback may read it before
     * the first bind. Its getter is getVideoModel: getVideo() is LMFullscreenVideoView's older
     * FeedVideo.
     */
    @get:JvmName("getVideoModel")
    val video: FeedVideoUiModel
        get() = videoModel!!

    abstract val showDetails: Boolean

    /**
     * Kinds of event recorded in lastRecordedActionState: the two tap directions and the player's
     * start and stop callbacks.
     */
    enum class ActionState {
        TAP_PAUSE, TAP_RESUME, EXO_START, EXO_STOP
    }

    /**
     * Full rebind for a recycled item: stores the model, clears progress, stops the ticker and
     * cancels any pending banner before refreshing the overlays.
     */
    open fun bindVideo(video: FeedVideoUiModel) {
        videoModel = video
        progressBar?.progress = 0
        exoplayerProgressHandler.stop()
        campaignBannerHandler.removeCallbacksAndMessages(null)

        // Photos get no progress bar, since nothing plays for them.
        if (video.isPhoto) {
            progressBar?.hide()
        } else {
            progressBar?.show()
        }

        val hasCampaignBanner = video.hasCampaignDeepLink
        // Resets the campaign button to its initial black style and text and hides it. Example:
        // with lastRecordedVideoId "a" and a new video "b", this runs even without a campaign
        // link; rebinding "a" without a link keeps the button as it was.
        val shouldResetCampaign = lastRecordedVideoId != video.videoId || hasCampaignBanner
        if (shouldResetCampaign) {
            campaignBannerCTA?.background =
                ContextCompat.getDrawable(context, R.drawable.bg_smallround_black_button)
            campaignBannerCTA?.text = resources.getString(R.string.learn_more)
            campaignBannerCTA?.hide()
        }
        updateSensitiveState()
        updatePrivacyLabel(video.isPrivate)
        updateAdsView(video.showAds, video.adsList)
        // Logs an appear event only for the first ad in the list, matching the condition under
        // which updateAdsView shows the pager.
        if (video.showAds && video.adsList.isNotEmpty()) {
            Analytics.getEventTrackers().track(
                VideoFeedEvent.BannerAdEvent.BottomAdAppearEvent(
                    video.videoId,
                    video.adsList.first().link
                )
            )
        }
    }

    /**
     * Partial update for a payload-carrying rebind: stores the new model, then refreshes only the
     * parts tied to that payload type; every unlisted payload leaves the view as it is.
     */
    open fun bindPayload(video: FeedVideoUiModel, payload: Any) {
        videoModel = video
        when (payload) {
            is FeedScreenEvent.ScrollToTop -> {
                updateEngagement(video.isLiked, video.likeCount)
                updateDurationUi(video.isLiked, video.likeCount)
            }

            is FeedScreenEvent.Retry -> {
                updateEngagement(video.isLiked, video.likeCount)
                updateDurationUi(video.isLiked, video.likeCount)
            }

            is FeedScreenEvent.Pause -> {
                if (video.shouldPlay) {
                    playVideo()
                } else {
                    pauseVideo()
                }
                updateSensitiveState()
                showCampaignBanner(false)
            }

            is FeedScreenEvent.Close -> {
                pauseVideo()
                updateSensitiveState()
                showCampaignBanner(false)
            }

            is FeedScreenEvent.Back -> {
                showLikeCount(video.likeCount)
            }

            is FeedScreenEvent.Share -> {
                setAudioEnabled(video.owner.isFollowing)
            }

            is FeedScreenEvent.Replay -> {
                updatePrivacyLabel(video.isPrivate)
            }

            is FeedScreenEvent.Like -> {
                showChannelsAndTags(video.channels, video.tagSet.mapNotNull { it.slug })
            }

            is FeedScreenEvent.Play,
            is FeedScreenEvent.Dismiss,
            is FeedScreenEvent.Mute,
            is FeedScreenEvent.Report -> Unit

            else -> Unit
        }
    }

    /**
     * Formatting is delegated entirely to NumberUtils.formatCompact; this only converts its result
     * to a String.
     */
    protected fun formatDuration(value: Long): String {
        val decimalFormat = NumberUtils.formatCompact(value)
        return decimalFormat.toString()
    }

    /**
     * Must run once before any bind, because the setup calls that follow attach listeners to these
     * views and read videoView and sensitiveViewBinding.
     */
    open fun bindViews(
        videoView: MasterExoPlayer,
        progressBar: ProgressBar?,
        loadingBar: ProgressBar?,
        placeholderView: View?,
        pauseIndicator: View?,
        sensitiveViewBinding: SensitiveContentBinding,
        campaignBannerCTA: Button,
        videoThumbnail: ImageView?,
        privacyLabel: TextView?,
        adsViewPager: LoopingViewPager?
    ) {
        this.videoView = videoView
        this.progressBar = progressBar
        this.loadingBar = loadingBar
        this.placeholderView = placeholderView
        this.pauseIndicator = pauseIndicator
        this.sensitiveViewBinding = sensitiveViewBinding
        this.campaignBannerCTA = campaignBannerCTA
        this.videoThumbnail = videoThumbnail
        this.privacyLabel = privacyLabel
        this.adsViewPager = adsViewPager
        setupPlayer()
        setupSensitiveUI()
        setupCampaignDeeplink()
        setupPrivacy()
    }

    /**
     * Interactivity is just the enabled flag, which prepareVideo sets to true; tap and
     * privacy-label handlers return early while it is false.
     */
    fun isInteractive(): Boolean {
        return isEnabled
    }

    /**
     * Enables the view, hides the pause and placeholder views and stops the ticker before pointing
     * the player at a new URL, so no tick reads the previous clip.
     */
    fun prepareVideo() {
        setEnabled(true)
        pauseIndicator?.hide()
        placeholderView?.hide()
        exoplayerProgressHandler.stop()

        val url = video.previewUrl
        // A non-empty previewUrl wins; videoUrl is used only when previewUrl is null or empty.
        val playbackUrl = if (url.isNullOrEmpty()) {
            video.videoUrl
        } else {
            video.previewUrl
        }
        videoView.url = playbackUrl

        // Setting the URL alone doesn't start playback here; a video that shouldn't play is
        // explicitly told not to play when ready.
        if (!video.shouldPlay) {
            pauseVideo()
        }
    }

    abstract fun onProgressChanged(progress: Int)

    abstract fun updateEngagement(liked: kotlin.Boolean, duration: kotlin.Long)

    abstract fun onPlaybackStarted()

    abstract fun onPlaybackReset()

    /**
     * A private video always shows the lock label. A public one shows the scratch label only if
     * its tag set has a tag whose first component equals "scratch", ignoring case (so "Scratch"
     * matches); otherwise the label is hidden.
     */
    private fun updatePrivacyLabel(isPrivate: Boolean) {
        if (!isPrivate) {
            var visible = false
            val scratchTag = video.tagSet.find { it.component1().equals("scratch", ignoreCase = true) }
            if(scratchTag != null) {
                privacyLabel?.text = context.getString(R.string.label_feed_item_scratch)
                privacyLabel?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_label_scratch_white, 0, 0, 0)
                privacyLabel?.show()
                privacyLabel?.invalidate()
                visible = true
            }
            if (!visible) {
                privacyLabel?.hide()
            }
            return
        }

        privacyLabel?.text = context.getString(R.string.label_feed_item_private)
        privacyLabel?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_label_lock, 0, 0, 0)
        privacyLabel?.show()
        privacyLabel?.invalidate()
    }

    /**
     * Blocked takes priority: a blocked video shows the report-submitted state even if it is also
     * marked sensitive, and only a video that is neither gets the overlay hidden.
     */
    private fun updateSensitiveState() {
        when {
            video.isBlocked -> {
                showReportedState()
            }

            !video.isSafeSensitive -> {
                showSensitiveWarning()
            }
            else -> {
                sensitiveViewBinding.root.hide()
            }
        }
    }

    /**
     * Counts watched time, not position. The first tick of a new video only records the position.
     * Example with duration 10000: ticks at 2000 and 2500 add 500, and once the total reaches 8000
     * (80%) a ProgressEvent fires and the total restarts from 0.
     */
    private fun trackProgress(currentPosition: Int, duration: Int) {
        synchronized(this) {
            if (lastPolledVideoId == video.videoId) {
                var percentWatched = 0.0
                val timeElapsed = (currentPosition - lastPolledPosition)
                // Position moved backwards, restart the counter
                if (timeElapsed < 0) {
                    lastCalculatedDuration = 0
                    percentWatched = currentPosition.toDouble()
                } else {
                    lastCalculatedDuration += timeElapsed
                    percentWatched = lastCalculatedDuration.toDouble()
                }
                percentWatched = (percentWatched / duration) * 100
                // Report once at least 80% has been watched since the last report
                if (percentWatched >= 80) {
                    lastCalculatedDuration = 0
                    onVideoStateChanged(VideoStateEvent.ProgressEvent(video, percentWatched))
                }
            }
            lastPolledPosition = currentPosition
            lastPolledVideoId = video.videoId
        }
    }

    private fun startProgressTracking() {
        exoplayerProgressHandler.start()
    }

    private fun stopProgressTracking() {
        exoplayerProgressHandler.stop()
    }

    private fun pauseVideo() {
        videoView.playWhenReady = false
    }

    /**
     * A tap-triggered play is refused for a video whose model says it shouldn't play.
     */
    private fun playVideo() {
        if (!video.shouldPlay) {
            return
        }
        videoView.playWhenReady = true
    }

    /**
     * Disables the player's touch handling before reporting the click, so taps on the video stop
     * reaching its tap listener after the button is pressed.
     */
    private fun setupCampaignDeeplink() {
        campaignBannerCTA?.setSafeClickListener {
            videoView.disableOnTouch = true
            onAction(FeedAction.CampaignClicked(video))
        }
    }

    /**
     * Matches each tag to its next occurrence after the previous match, so a tag repeated in the
     * caption gets a span on each successive copy. Both spans cover the same range, and the click
     * handler passes the tag without its first character, for example "#cats" as "cats".
     */
    private fun setupCaptionSpan(
        spannableCaption: SpannableString,
        tags: List<String>,
        clickColor: Int,
        tagAction: (String) -> Unit
    ) {
        var fromIndex = 0
        tags.forEach { tag ->
            val indexOfHashtag = spannableCaption.indexOf(tag, fromIndex)
            fromIndex = indexOfHashtag + tag.length
            spannableCaption.setSpan(
                UnderlineClickableSpan(false) {
                    tagAction.invoke(tag.substring(1))
                },
                indexOfHashtag,
                fromIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableCaption.setSpan(
                ForegroundColorSpan(clickColor),
                indexOfHashtag,
                fromIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Clicks act only when the label currently shows the scratch text, decided by comparing the
     * displayed string ignoring case, and open the "scratch" hashtag; the private label does
     * nothing.
     */
    private fun setupPrivacy() {
        privacyLabel?.setSafeClickListener {
            if(!isInteractive()) return@setSafeClickListener
            if (privacyLabel?.text.toString().equals(context.getString(R.string.label_feed_item_scratch), true)) {
                onAction(FeedAction.HashtagClicked(video, "scratch"))
            }
        }
    }

    /**
     * Both buttons log an analytics event with the current user and video id, then hand the choice
     * to the host through onAction.
     */
    private fun setupSensitiveUI() {
        sensitiveViewBinding.btnShowContent.setSafeClickListener {
            Analytics.getEventTrackers().track(AnalyticsEvent.ViewSensitiveContent(currentUserId(), video.videoId))
            onAction(FeedAction.ShowSensitive(video))
        }
        sensitiveViewBinding.btnSkipContent.setSafeClickListener {
            Analytics.getEventTrackers().track(AnalyticsEvent.SkipSensitiveContent(currentUserId(), video.videoId))
            onAction(FeedAction.SkipSensitive(video))
        }
    }

    private fun setupPlayer() {
        videoView.setTapListener(object: MasterExoPlayer.TapListener {
            override fun onDoubleTap2() {
                // Ignored until prepareVideo enables the view. A video not yet liked is liked
                // (double tap) before the subclass plays its like animation.
                if(!isInteractive()) return
                if (!video.isLiked) {
                    onAction(FeedAction.ToggleLike(video, true, true))
                }
                onPlaybackStarted()
            }

            // The recorded state follows isPausedState at tap time: a tap while playing records
            // TAP_PAUSE and asks the host to pause, and a tap while paused records TAP_RESUME.
            override fun onSingleTap(playing: Boolean) {
                lastRecordedVideoId = video.videoId
                if (!isPausedState) {
                    lastRecordedActionState = ActionState.TAP_PAUSE
                    onAction(FeedAction.PauseClicked(video))
                } else {
                    lastRecordedActionState = ActionState.TAP_RESUME
                    onAction(FeedAction.PlayClicked(video))
                }
            }

        })
        // The player uses the thumbnail view only when one was supplied.
        videoThumbnail?.let { videoView.imageView = it }
        videoView.listener = PlayerListener()
    }

    /**
     * Same overlay as the sensitive warning, but both buttons are hidden, so the report-submitted
     * state offers no way past it.
     */
    private fun showReportedState() {
        sensitiveViewBinding.ivBackgroundBlur.loadImage(
            video.imageUrl,
            placeholder = R.color.black,
            error = R.color.black
        )
        sensitiveViewBinding.root.show()
        sensitiveViewBinding.btnShowContent.hide()
        sensitiveViewBinding.btnSkipContent.hide()
        sensitiveViewBinding.ivSensitive.setImageResource(R.drawable.ic_report)
        sensitiveViewBinding.tvSensitiveContentTitle.text = context.getString(R.string.title_report_submitted)
        sensitiveViewBinding.tvSensitiveContentDesc.text = context.getString(R.string.message_report_submitted)
    }

    /**
     * Showing is delayed 3000 ms and requires a campaign link; any other call cancels pending
     * posts and hides the button at once.
     */
    private fun showCampaignBanner(showBanner: Boolean) {
        if (showBanner && video.hasCampaignDeepLink) {
            val mainHandler = campaignBannerHandler
            mainHandler.postDelayed({ showCampaignBannerDelayed() }, 3000)
        } else {
            campaignBannerHandler.removeCallbacksAndMessages(null)
            campaignBannerCTA?.hide()
        }
    }

    private fun showCampaignBannerDelayed() {
        // A blank campaign text falls back to the default string resource.
        val text = if (video.campaignBannerDeepLinkText.isNotBlank()) {
            video.campaignBannerDeepLinkText
        } else {
            context.resources.getText(R.string.default_campaign_banner)
        }
        campaignBannerCTA?.text = text
        onCampaignBannerShown()
    }

    private fun onCampaignBannerShown() {
        campaignBannerCTA?.show()
        Analytics.getEventTrackers().track(AnalyticsEvent.VideoCampaignCTAAppear(video, currentUserId()))
        // This 500 ms post uses a separate Handler, so removeCallbacksAndMessages on
        // campaignBannerHandler doesn't cancel it, and the gold style can still be applied after
        // the banner is hidden.
        Handler(Looper.getMainLooper()).postDelayed({ applyBannerBackground() }, 500)
    }

    private fun applyBannerBackground() {
        campaignBannerCTA?.background =
            ContextCompat.getDrawable(context, R.drawable.bg_smallround_button)
    }

    private fun showSensitiveWarning() {
        sensitiveViewBinding.ivBackgroundBlur.loadImage(
            video.imageUrl,
            placeholder = R.color.black,
            error = R.color.black
        )
        sensitiveViewBinding.root.show()
        sensitiveViewBinding.btnShowContent.show()
        sensitiveViewBinding.btnSkipContent.show()
        sensitiveViewBinding.ivSensitive.setImageResource(R.drawable.ic_warning)
        sensitiveViewBinding.tvSensitiveContentTitle.text = context.getString(R.string.feed_sensitive_content)
        sensitiveViewBinding.tvSensitiveContentDesc.text = context.getString(R.string.feed_sensitive_content_desc)
    }

    abstract fun updateDurationUi(
        isFixedDuration: Boolean,
        duration: Long,
    )

    /**
     * Hides the pager when ads are off or the list is empty; otherwise it installs a new adapter
     * over the ad images. The adapter's click index picks the ad whose link is reported.
     */
    private fun updateAdsView(hasads: Boolean, marketingAds: List<MarketingAds>) {
        if (!hasads || marketingAds.isEmpty()) {
            adsViewPager?.hide()
            return
        }
        adsViewPager?.show()
        adsViewPager?.setPageTransformer(false, SlidePageTransformer())
        adsViewPager?.adapter = ImageCarouselAdapter(
            marketingAds.map {
                it.image
            }.toMutableList()
        ) {
            onAction(FeedAction.AdsClicked(video, marketingAds.get(it).link))
        }
    }

    abstract fun showLikeCount(likes: Long)

    abstract fun applyAspectRatio(aspectRatio: AspectRatio?)

    abstract fun setAudioEnabled(enabled: Boolean)

    abstract fun showChannelsAndTags(
        channels: List<UGChannel>,
        tags: List<String>
    )

    /**
     * An empty caption just hides the view. Otherwise hashtags and mentions get gold clickable
     * spans, and the trim is computed in a post so the view has been measured before its width is
     * used.
     */
    protected fun updateCaption(captionView: ReadMoreTextView, caption: String) {
        if (caption.isEmpty()) {
            captionView.hide()
            captionView.text = caption
        } else {
            captionView.show()
            val tags = caption.extractHashtags()
            val mentions = caption.extractMentions()
            val clickColor = ContextCompat.getColor(context, R.color.gold)
            val spannableCaption = SpannableString(caption)
            setupCaptionSpan(spannableCaption, tags, clickColor, {
                onAction(FeedAction.HashtagClicked(video, it))
            })
            setupCaptionSpan(spannableCaption, mentions, clickColor, {
                onAction(FeedAction.MentionClicked(video, it))
            })
            captionView.post {
                ellipsizeCaption(spannableCaption,captionView)
            }
        }
    }

    private fun ellipsizeCaption(
        spannableCaption: SpannableString,
        captionView: ReadMoreTextView
    ) {
        // Allows about one and a half view widths of text; the callback reports the range that
        // would be cut, which applyCaptionTrim turns into a trim length.
        TextUtils.ellipsize(
            spannableCaption,
            captionView.paint,
            captionView.measuredWidth * 1.5f,
            TextUtils.TruncateAt.END,
            false
        ) { start: Int, end: Int ->
            applyCaptionTrim(spannableCaption,captionView,start,end)
        }
    }

    private fun applyCaptionTrim(
            spannableCaption: SpannableString,
            captionView: ReadMoreTextView,
            start: Int,
            end: Int
    ) {
        // A zero start or end is taken as no cut. Then a caption of more than two lines trims
        // after its first two lines, for example "ab\ncd\nef" gives 2 + 2 = 4 characters with the
        // newlines not counted. Any other caption gets one past its length.
        if (start == 0 || end == 0) {
            val lineArray = spannableCaption.split("\n")
            if (lineArray.size > 2) {
                captionView.setTrimLength(lineArray[0].length + lineArray[1].length)
                captionView.text = spannableCaption
            } else {
                captionView.setTrimLength(spannableCaption.length + 1)
                captionView.text = spannableCaption
            }
        } else {
            // Example: a 200-character caption cut from 150 to 200 gives a trim length of 200 - 50
            // = 150.
            val ellipsizeIndex = end - start
            captionView.setTrimLength(spannableCaption.length - ellipsizeIndex)
            captionView.text = spannableCaption
        }
    }

    private fun updateProgressBar(currentPosition: Int, duration: Int) {

        progressBar?.progress = currentPosition
        progressBar?.max = duration
    }

    protected fun setReset(restart: Boolean) {
    }

    /**
     * Receives the player's callbacks, keeping the ticker, the overlay views and the recorded
     * action state in step with playback.
     */
    inner class PlayerListener : ExoPlayerHelper.PlayerListener {

        /**
         * Looping: the watch counters restart, the host gets a loop event with the full duration,
         * and the player seeks back to 0.
         */
        override fun onEnded() {
            synchronized(this) {
                lastPolledPosition = 0
                lastCalculatedDuration = 0
                AppLogger.log("LorsaTroAction: Reset Duration to $lastCalculatedDuration")
            }
            onVideoStateChanged(VideoStateEvent.LoopRestartEvent(video, videoView.getDuration()))
            videoView.getPlayerHelper()?.seekTo(0L)
        }

        /**
         * A stop that directly follows an EXO_START for the same video is flagged
         * shouldSkipTracking. When shouldExit is true the state is still recorded, but no event is
         * sent.
         */
        fun onStop(shouldExit: Boolean) {
            exoplayerProgressHandler.stop()
            val shouldSkipTracking =
                lastRecordedActionState == ActionState.EXO_START &&
                        lastRecordedVideoId == video.videoId
            lastRecordedActionState = ActionState.EXO_STOP
            lastRecordedVideoId = video.videoId
            if (!shouldExit) {
                onVideoStateChanged(
                    VideoStateEvent.PlaybackStoppedEvent(
                        video,
                        videoView.getCurrentPosition(),
                        videoView.getDuration(),
                        shouldSkipTracking
                    )
                )
            }
        }

        /**
         * The ticker runs only while the player reports playing, so progress tracking pauses with
         * playback.
         */
        override fun onPlayingChanged(isPlaying: Boolean) {
            val paused = !isPlaying
            isPausedState = paused
            pauseIndicator?.visibility = if (!paused) View.VISIBLE else View.GONE
            if (paused) {
                stopProgressTracking()
            } else {
                startProgressTracking()
            }
        }

        /**
         * Runs on the first ready state of a clip: it swaps the placeholder and loading views for
         * the player, applies the aspect ratio, and for a playable video reports the start and
         * schedules the banner.
         */
        override fun onFirstReady() {
            placeholderView?.hide()
            pauseIndicator?.fadeIn()
            loadingBar?.hide()
            applyAspectRatio(video.aspectRatio)
            if (video.shouldPlay) {
                onVideoStateChanged(VideoStateEvent.PlaybackStartedEvent(video))
                showCampaignBanner(true)
            }
        }

        /**
         * Views change only when an error object is present, but the loading bar is hidden and the
         * error event is reported even for a null error.
         */
        override fun onError(error: PlaybackException?) {
            exoplayerProgressHandler.stop()
            if (error != null) {
                pauseIndicator?.hide()
                pauseIndicator?.fadeOutAndGone()
                placeholderView?.show()
            }
            loadingBar?.hide()
            onVideoStateChanged(VideoStateEvent.PlaybackErrorEvent(video))
        }

        /**
         * Only the start of buffering is handled; the ticker resumes through onPlayingChanged
         * rather than here.
         */
        override fun onBufferingChanged(isBuffering: Boolean) {
            if (isBuffering) {
                exoplayerProgressHandler.stop()
                loadingBar?.show()
                pauseIndicator?.hide()
                placeholderView?.hide()
            }
        }

        /**
         * Records EXO_START so an immediately following onStop can flag shouldSkipTracking; the
         * ticker is stopped until onPlayingChanged reports playing.
         */
        override fun onStart() {
            lastRecordedActionState = ActionState.EXO_START
            lastRecordedVideoId = video.videoId
            loadingBar?.hide()
            exoplayerProgressHandler.stop()
        }
    }
}
