/*
 * Renders one video in a scrolling feed and turns taps on it into requests to the screen that
 * hosts it. Call bind for a full redraw of a reused item, or bindPayload for a partial refresh.
 * Every tap, like, share, comment or report request goes out as a FeedAction through onAction. The
 * player drives the item through playbackStateCallback, and its events go back out as
 * FeedPlaybackState values through onVideoStateChanged. The view must be inflated first, because
 * onFinishInflate creates the binding and attaches listeners. Most listeners read the bound model
 * only when the tap happens, so a reused item always acts on the last bound video.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.UnderlineClickableSpan
import com.ixdenex.android.app.data.util.extractHashtags
import com.ixdenex.android.app.data.util.extractMentions
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSingleClickListener
import com.ixdenex.android.app.ui.common.widgets.localizeSoundName
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.setSingleAndDoubleTapListeners
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.ui.screen.feed.main.FeedPlaybackState
import com.ixdenex.android.app.ui.screen.feed.main.FeedScreenEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.feed.main.hasCampaignDeepLink
import com.ixdenex.android.app.ui.screen.feed.main.isSafeSensitive
import com.ixdenex.android.app.ui.screen.feed.main.shouldPlay
import com.ixdenex.android.app.ui.screen.feed.main.displaySuperLike
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLabel
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.domain.entity.social.ixdenex.handled
import com.ixdenex.android.model.IxdenexVideo
import app.analytics.events.AnalyticsEvent
import analytics.Analytics
import app.ui.binding.FeedItemBinding
import app.player.PlaybackListener
import app.player.PlaybackState
import app.user.currentUserId
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.showAlignStart

/**
 * Item view whose owner supplies the model through bind and receives everything the user does
 * through onAction. It also answers ReadMoreTextView so the caption's expand or collapse state is
 * stored back into the model.
 */
@Suppress("TooManyFunctions", "LargeClass")
class LMFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ReadMoreTextView.OnReadMoreListener {

    /**
     * Set in onFinishInflate. Any use before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FeedItemBinding

    /**
     * Created in setupMusic and aimed at ivMusic. The start and stop paths use it directly, so
     * they depend on setupMusic having run.
     */
    private lateinit var musicPulseAnimator: Animator

    /**
     * Holds only the most recently built tooltip, so dismissTooltip can close it and drop the
     * reference.
     */
    private var tooltipBalloon: Balloon? = null
    /**
     * Null until the first bind. pause and resume check it, while the other members go through
     * video.
     */
    private var model: FeedVideoUiModel? = null
    private var templateFlag: TemplateFlag? = null
    /**
     * The single tap on the video reads this to choose between PauseClicked and PlayClicked. Only
     * PlaybackCallback.onMutedChanged writes it.
     */
    private var isPlaying: Boolean = false

    private val videoViewTracker = VideoViewTracker()

    /**
     * Main-thread handler used only for the delayed campaign banner. Clearing all its callbacks at
     * once cancels a pending reveal without touching other posted work.
     */
    private val campaignBannerHandler = Handler(Looper.getMainLooper())

    /**
     * A single Runnable instance is kept so updateFollowButton can remove a pending hide before it
     * posts a new one.
     */
    private val hideFollowButton = Runnable { binding.btnFollow.makeGone() }

    /**
     * Non-null view of the model. Reading it before the first bind throws, so listeners that use
     * it depend on taps arriving only after bind.
     */
    val video: FeedVideoUiModel get() = model!!

    /**
     * The owner hands this to the player. Its callbacks update the loading, error and progress
     * views, then forward states through onVideoStateChanged.
     */
    val playbackStateCallback: PlaybackListener = PlaybackCallback()

    /**
     * Both callbacks default to no-ops, so events raised before the owner assigns them are
     * dropped.
     */
    var onAction: (FeedAction) -> Unit = {}
    var onVideoStateChanged: (FeedPlaybackState) -> Unit = {}

    /**
     * This queries the package manager on every read. Activities that take ACTION_SEND for
     * video/mp4 contribute their package names, and null means ShareUtils found no icon to show.
     */
    private val socialIcon: Int?
        get() {
            // With no PackageManager the list of packages is empty, and ShareUtils still decides
            // the result.
            val packageManager = context.packageManager
            val packageNames = if (packageManager != null) {
                val intent = Intent(Intent.ACTION_SEND, null)
                intent.type = "video/mp4"
                // Only activities that accept an ACTION_SEND intent of type video/mp4 count, and
                // entries with no package name are dropped.
                packageManager.queryIntentActivities(intent, 0)
                    ?.mapNotNull { it.activityInfo.packageName }
                    ?: emptyList()
            } else {
                emptyList()
            }
            return ShareUtils.getPreferredOptionId(packageNames, context)
        }

    /**
     * The binding must exist before setupViews, because every setup step attaches listeners to
     * binding views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedItemBinding.bind(this)
        setupViews()
    }

    /**
     * The !! means a null argument throws. Storing the flag in the model lets a later bind restore
     * the same caption state on a reused view.
     */
    override fun onReadMoreStateChanged(isReadMore: Boolean?) {
        model?.isReadMore = isReadMore!!
    }

    /**
     * Stores the model first because almost every helper below reads it through video. It then
     * resets each part of the layout, since the view may still show a previous video.
     */
    fun bind(video: FeedVideoUiModel, templateFlag: TemplateFlag) {
        model = video
        this.templateFlag = templateFlag
        // Cancels a banner reveal that an earlier video scheduled, so it cannot appear over this
        // one.
        campaignBannerHandler.removeCallbacksAndMessages(null)

        // Playback
        binding.progressLoading.makeVisible()
        binding.progressPlayback.progress = 0
        binding.ivPlay.makeGone()
        binding.groupError.makeGone()

        // The preview image covers the player until the first playback callbacks hide it.
        Glide.with(context).load(video.imageUrl).listener(LMFeedImageListener())
            .into(binding.imagePreview)
        // Livestreams render into surfaceView and other videos into exoplayerView. setupVideoView
        // gave both the same tap handlers.
        binding.exoplayerView.isVisible = !video.isLivestream
        binding.surfaceView.isVisible = video.isLivestream

        // A livestream has no fixed length, so the progress bar appears only for ordinary videos.
        when (video.isLivestream) {
            true -> {
                binding.progressPlayback.makeGone()
            }

            false -> {
                binding.progressPlayback.makeVisible()
            }
        }

        // Resets the banner to its dark background and default text, then hides it.
        // showCampaignBanner(true) reveals it about 3000 ms after the player is ready, and the
        // lighter background follows 500 ms after that.
        if (video.hasCampaignDeepLink) {
            binding.campaignBannerAction.background =
                ContextCompat.getDrawable(context, R.drawable.bg_smallround_black_button)
            binding.campaignBannerAction.text = this.resources.getString(R.string.learn_more)
            binding.campaignBannerAction.makeGone()
        }

        // Decides whether the blocked overlay, the sensitive overlay or no overlay covers the
        // video.
        updateSensitiveState()
        updateAdsView(video.showAds, video.adsList)
        // One appearance event is logged for each bind that shows ads, carrying only the first
        // ad's link.
        if (video.showAds && video.adsList.isNotEmpty()) {
            Analytics.getEventTrackers().track(
                VideoFeedEvent.BannerAdEvent.BottomAdAppearEvent(video.videoId, video.adsList[0].link)
            )
        }

        // Actions
        updateLikeState(video.isLiked, video.likeCount)
        // updateLikeState runs just before this and may start the share icon swap through
        // showLikeAnimation when the video is already liked.
        updateSuperLikeState(video.isSuperLiked, video.likeCount)
        setCommentCount(video.commentCount)
        updateViewCount(video.channelNames, video.viewCount)
        // The fullscreen control appears only for landscape videos.
        updateAspectRatio(video.aspectRatio)
        // Uses invisible rather than gone, so the comment box keeps its space when the video is
        // not full screen.
        setCommentBoxVisible(video.isFullScreen)
        updateIxdenexLabel(video.ixdenexLabel, templateFlag)
        setFollowingLabelVisible(video.showFollowingLabel)
        // Sets the music row from mute state and track data before the owner row is filled.
        updateMusicInfo()
        updateUserInfo()

        // Follow button
        updateFollowButton(video.owner.isFollowing)

        // Setup caption
        binding.tvCaption.setOnReadMoreListener(this)
        // isReadMore is false only after the user expanded the caption (see
        // onReadMoreStateChanged), so the expanded state is restored before new text arrives.
        if (!video.isReadMore) {
            binding.tvCaption.expand()
        }
        // Builds the hashtag and mention spans, and sets the trim length after layout.
        updateCaption(binding.tvCaption, video.caption)

        // Load image
        binding.imageBackground.loadImage(
            video.imageUrl,
            placeholder = R.color.black,
            error = R.color.black,
            requestOptions = RequestOptions.centerInsideTransform()
        )
        // The first argument is video.isSensitive. The remix tooltip is considered when the video
        // has clips, or has a magic template and the template flag is enabled.
        showShareOptions(
            video.isSensitive,
            video.owned,
            video.optionType,
            video.hasClips || (video.magicTemplate != null && templateFlag.isEnabled)
        )
    }

    /**
     * Partial refresh used when only some fields changed. Each payload redraws just the views tied
     * to it, and payloads such as Play, Dismiss, Mute and Report change nothing beyond storing the
     * new model.
     */
    fun bindPayload(video: FeedVideoUiModel, payload: Any) {
        model = video
        when (payload) {
            is FeedScreenEvent.Back -> {
                // Only the comment count is refreshed for Back.
                setCommentCount(video.commentCount)
            }

            is FeedScreenEvent.ScrollToTop -> {
                // Actions
                updateSuperLikeState(video.isSuperLiked, video.likeCount)
                updateLikeState(video.isLiked, video.likeCount)
            }

            is FeedScreenEvent.Retry -> {
                // Actions
                updateSuperLikeState(video.isSuperLiked, video.likeCount)
                updateLikeState(video.isLiked, video.likeCount)
            }

            is FeedScreenEvent.Play, is FeedScreenEvent.Dismiss, is FeedScreenEvent.Mute -> Unit

            is FeedScreenEvent.Pause, is FeedScreenEvent.Close -> {
                // Re-evaluates the overlay, because the model's sensitive or blocked flags may
                // have changed. It also cancels or hides the campaign banner.
                updateSensitiveState()
                showCampaignBanner(false)
            }

            is FeedScreenEvent.Like -> {
                // Rebuilds the channel and view-count line from the new channel list.
                updateChannels(video.channelNames)
            }

            is FeedScreenEvent.Replay -> {
                // Refreshes only the share social icon, which keeps its current image when none is
                // found.
                updateSocialIcon()
            }

            is FeedScreenEvent.Share -> {
                // Refreshes the follow button and the "following" label together, since both
                // depend on the owner's follow state.
                updateFollowButton(video.owner.isFollowing)
                setFollowingLabelVisible(video.showFollowingLabel)
            }

            is FeedScreenEvent.Report -> Unit
        }
    }

    /**
     * Playback itself runs in the feed's player helper; these ask the feed for it the way a single
     * tap does (PauseClicked / PlayClicked). Nothing happens before the first bind.
     */
    fun pause() {
        // Sends the same action as a single tap on a playing video, but without recording it in
        // videoViewTracker.
        model?.let { onAction(FeedAction.PauseClicked(it)) }
    }

    fun resume() {
        model?.let { onAction(FeedAction.PlayClicked(it)) }
    }

    /**
     * Same as resume. The player itself runs outside this view.
     */
    fun play() = resume()

    /**
     * Also cancels the ripple and pulse on the music icon, which a plain pause leaves running.
     */
    fun stop() {
        pause()
        stopMusicAnimation()
    }

    /** Drops what this item holds on screen: its tooltip and the music animation. */
    fun release() {
        // Dismissing also clears tooltipBalloon, so calling this twice is harmless.
        dismissTooltip()
        stopMusicAnimation()
    }

    /**
     * Safe before any tooltip exists, because tooltipBalloon is null then.
     */
    fun dismissTooltip() {
        tooltipBalloon?.dismiss()
        tooltipBalloon = null
    }

    /**
     * The listeners added in setupLikeAnimation hide the animation once it finishes. The end
     * callback then starts the share icon swap.
     */
    fun playLikeAnimation() {
        binding.animationLike.makeVisible()
        binding.animationLike.playAnimation()
    }

    /**
     * The super-like button stays disabled until the animation ends or is cancelled. The listeners
     * from setupSuperLikeAnimation turn it back on.
     */
    fun playSuperLikeAnimation() {
        binding.animationSuperlike.makeVisible()
        binding.actionSuperlike.disableView()
        binding.animationSuperlike.playAnimation()
    }

    /**
     * Leaves the current image in place when socialIcon is null.
     */
    fun updateSocialIcon() {
        val resource = socialIcon ?: return
        binding.ivShareSocial.setImageResource(resource)
    }

    /**
     * Picks the share icons and label for the feed type and shows the matching tooltip.
     */
    private fun showShareOptions(isSensitive: Boolean, isOwnVideo: Boolean, type: FeedType, showRemix: Boolean) {
        // Three icon states exist, and exactly one view ends at full scale and alpha. PROFILE
        // shows the "more" icon, the liked and favorite profile lists show the plain share icon,
        // and other feeds choose by the sensitive flag.
        when (type) {
            FeedType.PROFILE -> {
                showMoreIcon()
                binding.labelShare.text = context.getString(R.string.label_more)
                if (isOwnVideo) {
                    // Only the owner of the video is shown the more-options tooltip.
                    showTooltip(R.string.label_tooltip_more_option, "more-options-tooltip")
                }
            }
            // These lists always show the plain share icon with the share label, and no tooltip.
            FeedType.PROFILE_LIKED_IXDENEX, FeedType.PROFILE_FAVORITE_IXDENEX -> {
                resetShareViews()
                binding.labelShare.text = context.getString(R.string.label_action_share)
            }
            else -> {
                // When the flag is true, the social icon is shown even if none was found; it then
                // keeps whatever image it already had.
                if (isSensitive) {
                    socialIcon?.let {
                        binding.ivShareSocial.setImageResource(it)
                    }
                    showSocialIcon()
                } else {
                    resetShareViews()
                    // The remix tooltip appears only on the plain share icon path.
                    if (showRemix) {
                        showTooltip(R.string.label_tooltip_remix, "remix-tooltip")
                    }
                }
            }
        }
    }

    /**
     * The bubble is white with black text and takes 60% of the window width. Its arrow points to
     * the end and it is aligned to the start of shareContainer. It closes after 5000 ms or on an
     * outside touch. Balloon keeps a show count under messageKey, so with a limit of 1 each key's
     * tooltip is shown at most once.
     */
    private fun showTooltip(@StringRes messageRes: Int, messageKey: String) {
        val builder = Balloon.Builder(context)
        builder.setTextResource(messageRes)
        builder.setTextColor(context.getContextColor(R.color.black))
        builder.setWidthRatio(0.6f)
        builder.setCornerRadius(5f)
        builder.setBackgroundColor(context.getContextColor(R.color.white))
        builder.setPadding(8)
        builder.setMargin(12)
        builder.setLifecycleOwner(builder.lifecycleOwner)
        builder.setArrowOrientation(ArrowOrientation.END)
        builder.setPreferenceName(messageKey)
        builder.setShowCounts(1)
        builder.setDismissWhenTouchOutside(true)
        builder.setAutoDismissDuration(5_000L)
        val balloon = builder.build()
        binding.shareContainer.showAlignStart(balloon)
        tooltipBalloon = balloon
    }

    /**
     * Runs once per inflation. Listeners resolve video only when tapped, so they never need
     * re-attaching after bind.
     */
    private fun setupViews() {
        setupErrorView()
        setupOwner()
        setupBottomInfo()
        setupExpand()
        setupLike()
        setupComment()
        setupLabel()
        setupFollowingLabel()
        setupShare()
        setupMusic()
        setupSuperLike()
        setupVideoView()
        setupSensitiveUI()
        setupCampaignDeeplink()

        // Makes the container clickable without handling the tap
        binding.containerActions.setOnClickListener { }
    }

    /**
     * Tapping the channel and view-count line opens the channel.
     */
    private fun setupBottomInfo() {
        binding.labelBottomInfo.setSingleClickListener {
            onAction(FeedAction.ChannelClicked(video))
        }
    }

    /**
     * One debounced listener is shared by the icon and its label, so the debounce covers taps on
     * either.
     */
    private fun setupExpand() {
        DebouncedClickListener(onSingleClick = { onAction(FeedAction.FullScreenClicked(video)) }).let {
            binding.ivFullscreen.setOnClickListener(it)
            binding.labelFullscreen.setOnClickListener(it)
        }
    }

    /**
     * The error group starts hidden. Its retry icon sends ScreenRetry, which does not name a
     * video.
     */
    private fun setupErrorView() {
        binding.groupError.makeGone()
        binding.iconActionRetry.setSingleClickListener {
            onAction(FeedAction.ScreenRetry)
        }
    }

    /**
     * Shows only the more icon. showSocialIcon and resetShareViews set the other two states, and
     * showLikeAnimation detects the reset state by ivShare being at scale 1.
     */
    private fun showMoreIcon() {
        binding.ivShare.scaleX = 0F
        binding.ivShare.scaleY = 0F
        binding.ivShare.alpha = 0F
        binding.ivShareSocial.scaleX = 0F
        binding.ivShareSocial.scaleY = 0F
        binding.ivShareSocial.alpha = 0F
        binding.ivMore.scaleX = 1F
        binding.ivMore.scaleY = 1F
        binding.ivMore.alpha = 1F
    }

    /**
     * Shows only the social share icon, with the plain share and more icons at scale and alpha 0.
     */
    private fun showSocialIcon() {
        binding.ivMore.scaleX = 0F
        binding.ivMore.scaleY = 0F
        binding.ivMore.alpha = 0F
        binding.ivShareSocial.scaleX = 1F
        binding.ivShareSocial.scaleY = 1F
        binding.ivShareSocial.alpha = 1F
        binding.ivShare.scaleX = 0F
        binding.ivShare.scaleY = 0F
        binding.ivShare.alpha = 0F
    }

    /**
     * Shows the plain share icon. This is the only state from which showLikeAnimation starts its
     * cross-fade.
     */
    private fun resetShareViews() {
        binding.ivMore.scaleX = 0F
        binding.ivMore.scaleY = 0F
        binding.ivMore.alpha = 0F
        binding.ivShareSocial.scaleX = 0F
        binding.ivShareSocial.scaleY = 0F
        binding.ivShareSocial.alpha = 0F
        binding.ivShare.scaleX = 1F
        binding.ivShare.scaleY = 1F
        binding.ivShare.alpha = 1F
    }

    /**
     * The avatar and username share one debounced listener that opens the owner's profile. The
     * follow button sends FollowUser separately.
     */
    private fun setupOwner() {
        val click = DebouncedClickListener(onSingleClick = { onAction(FeedAction.UserClicked(video)) })
        binding.imageUserProfile.setOnClickListener(click)
        binding.labelUsername.setOnClickListener(click)
        binding.btnFollow.setSingleClickListener {
            onAction(FeedAction.FollowUser(video))
        }
    }

    /**
     * While the video is muted, music taps do nothing. The icon and the label send different UI
     * component types so analytics can tell them apart.
     */
    private fun setupMusic() {
        binding.ivMusic.setOnClickListener(
            DebouncedClickListener(
                onSingleClick = {
                    if (!video.isMuted) {
                        onAction(FeedAction.MusicClicked(video, Type.UIComponent.Icon))
                    }
                }
            )
        )
        binding.musicLabelContainer.setOnClickListener(
            DebouncedClickListener(
                onSingleClick = {
                    if (!video.isMuted) {
                        onAction(FeedAction.MusicClicked(video, Type.UIComponent.Label))
                    }
                }
            )
        )
        // Inflated from the image_pulse animator resource and targeted at ivMusic.
        // playMusicAnimation and stopMusicAnimation start and cancel it.
        musicPulseAnimator = AnimatorInflater.loadAnimator(binding.ivMusic.context, R.animator.image_pulse)
        musicPulseAnimator.setTarget(binding.ivMusic)
    }

    private fun setupShare() {
        DebouncedClickListener(onSingleClick = { onAction(FeedAction.ShareClicked(video)) }).let {
            binding.shareContainer.setOnClickListener(it)
            binding.labelShare.setOnClickListener(it)
        }
    }

    /**
     * Comments open only when isSafeSensitive is true. The comment field is clickable but cannot
     * take focus, so a tap opens the comment screen instead of the keyboard.
     */
    private fun setupComment() {
        DebouncedClickListener(onSingleClick = {
            if (video.isSafeSensitive) {
                onAction(FeedAction.CommentClicked(video))
            }
        }).let {
            binding.ivComment.setOnClickListener(it)
            binding.labelCommentCount.setOnClickListener(it)
            binding.fieldComment.isClickable = true
            binding.fieldComment.isFocusable = false
            binding.fieldComment.isFocusableInTouchMode = false
            binding.fieldComment.setOnClickListener(it)
            binding.actionSendComment.setOnClickListener(it)
        }
    }

    /**
     * A single tap on the like icon sends the opposite of the current state with false as the
     * third argument, while a double tap on the video sends true there. Tapping the count opens
     * the likes list instead.
     */
    private fun setupLike() {
        // Like
        binding.ivLike.setSingleClickListener {
            onAction(FeedAction.ToggleLike(video, !video.isLiked, false))
        }
        binding.labelLikeCount.setSingleClickListener {
            onAction(FeedAction.LikeCountClicked(video))
        }
        setupLikeAnimation()
    }

    /**
     * Mirrors updateIxdenexLabel. ClipRemix is logged and opens remix, while MagicTemplate acts
     * only when the template flag is on. Other labels ignore the tap, although the label's
     * visibility comes from handled.
     */
    private fun setupLabel() {
        DebouncedClickListener(onSingleClick = {
            when (video.ixdenexLabel) {
                IxdenexLabel.ClipRemix -> {
                    Analytics.getEventTrackers().track(AnalyticsEvent.UseClipsLabelClick(model = video))
                    onAction(FeedAction.RemixClicked(video))
                }
                IxdenexLabel.MagicTemplate -> {
                    if (templateFlag?.isEnabled == true) {
                        onAction(FeedAction.OnUseTemplate(video))
                    }
                }
                else -> {
                    // No supported label
                }
            }
        }).let {
            binding.llIxdenexLabel.setOnClickListener(it)
        }
    }

    /**
     * An empty listener makes the label consume taps so they do not reach views beneath it.
     */
    private fun setupFollowingLabel() {
        binding.tvFollowing.setOnClickListener { }
    }

    /**
     * The container gets an empty single-click listener so taps between its buttons stop there.
     */
    private fun setupSuperLike() {
        binding.actionSuperlike.setSingleClickListener {
            onAction(FeedAction.SuperLikeClicked(video))
        }
        binding.actionSuperlikeInfo.setSingleClickListener {
            onAction(FeedAction.SuperLikeInfoClicked(video))
        }
        binding.superlikeContainer.setSingleClickListener { }
        setupSuperLikeAnimation()
    }

    /**
     * A single tap toggles playback according to isPlaying and records it in videoViewTracker. A
     * double tap likes only an unliked video, but the heart animation always plays.
     */
    private fun setupVideoView() {
        val singleListener: () -> Unit = {
            if (isPlaying) {
                videoViewTracker.onTapPause(video.videoId)
                onAction(FeedAction.PauseClicked(video))
            } else {
                videoViewTracker.onTapResume(video.videoId)
                onAction(FeedAction.PlayClicked(video))
            }
        }
        val doubleListener: () -> Unit = {
            if (!video.isLiked) {
                onAction(FeedAction.ToggleLike(video, true, true))
            }
            playLikeAnimation()
        }
        binding.exoplayerView.setSingleAndDoubleTapListeners(singleListener, doubleListener)
        binding.surfaceView.setSingleAndDoubleTapListeners(singleListener, doubleListener)
    }

    /**
     * The banner button sends CampaignClicked for the bound video.
     */
    private fun setupCampaignDeeplink() {
        binding.campaignBannerAction.setSingleClickListener {
            onAction(FeedAction.CampaignClicked(video))
        }
    }

    /**
     * With show true and a deep link, the text is set after 3000 ms: the model's banner text, or
     * the default string when that text is blank. The banner is then revealed. Any other call
     * cancels the pending reveal and hides the banner.
     */
    private fun showCampaignBanner(show: Boolean) {
        if (show && video.hasCampaignDeepLink) {
            campaignBannerHandler.postDelayed({
                val bannerText = if (video.campaignBannerDeepLinkText.isNotBlank()) {
                    video.campaignBannerDeepLinkText
                } else {
                    context.resources.getText(R.string.default_campaign_banner)
                }
                binding.campaignBannerAction.text = bannerText
                revealCampaignBanner()
            }, 3000L)
        } else {
            campaignBannerHandler.removeCallbacksAndMessages(null)
            binding.campaignBannerAction.makeGone()
        }
    }

    /**
     * Makes the banner visible and logs its appearance, then swaps to the lighter background after
     * 500 ms. That swap is posted on a fresh main-thread Handler, so clearing
     * campaignBannerHandler does not cancel it; the next bind resets the background instead.
     */
    private fun revealCampaignBanner() {
        binding.campaignBannerAction.makeVisible()
        Analytics.getEventTrackers().track(AnalyticsEvent.VideoCampaignCTAAppear(video, currentUserId()))
        Handler(Looper.getMainLooper()).postDelayed({
            binding.campaignBannerAction.background =
                ContextCompat.getDrawable(context, R.drawable.bg_smallround_button)
        }, 500L)
    }

    /**
     * Builds "channel & others · views", with the channel part in bold. If it is too wide,
     * characters are removed from the channel name rather than from the view count. The layout is
     * measured after a post, because measuredWidth is 0 before layout.
     */
    private fun updateViewCount(channelNames: List<String>, viewCount: Long) {
        val hasChannel = channelNames.isNotEmpty()
        val viewCountString = formatCountValues(viewCount)
        val template = context.resources.getQuantityString(
            R.plurals.feed_view_counts,
            viewCount.toInt(),
            viewCountString
        )
        if (hasChannel) {
            val ellipsis = "…"
            val channelAndViewSeparator = " · "
            var channelPartLength = 0
            // Ellipsize channel
            val tmp = SpannableStringBuilder()
                .apply {
                    val others = context.getString(R.string.label_item_count_others)
                    val bold = StyleSpan(Typeface.BOLD)
                    val boldStart = length
                    append(channelNames.first())
                    if (channelNames.size > 1) {
                        append(" & ")
                        append(others)
                    }
                    setSpan(bold, boldStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    channelPartLength = length
                    append(channelAndViewSeparator)
                    append(template)
                }
                .let {
                    SpannedString(it)
                }
            // TextUtils.ellipsize calls the callback with (0, 0) when the text fits, so any other
            // pair means text was cut.
            binding.labelBottomInfoLayout.post {
                val availableWidth = binding.labelBottomInfoLayout.measuredWidth
                TextUtils.ellipsize(
                    tmp,
                    binding.labelBottomInfo.paint,
                    availableWidth.toFloat(),
                    TextUtils.TruncateAt.END,
                    false
                ) { start, end ->
                    var result = tmp
                    if (start != 0 && end != 0) {
                        // Example: for channel "Cooking" with end - start = 3, removedLength is 4.
                        // appendEllipsisAt is 7 - 4 = 3, and range 3..7 becomes "Coo…", which is
                        // three characters shorter. If removedLength reaches the first name's
                        // length, the whole bold part including " & others" is shortened instead.
                        var replaceEnd = channelNames.first().length
                        val removedLength = end - start + ellipsis.length
                        if (removedLength >= replaceEnd) {
                            replaceEnd = channelPartLength
                        }
                        val appendEllipsisAt = replaceEnd - removedLength
                        // When the bold part is too short to absorb the cut, the full untruncated
                        // text is set.
                        if (appendEllipsisAt >= 0) {
                            val t = tmp.replaceRange(appendEllipsisAt, replaceEnd, ellipsis)
                            val builder = SpannableStringBuilder()
                            builder.append(t)
                            // Kotlin's replaceRange returns plain text, so the bold span is
                            // applied again up to the separator.
                            val boldEnd = t.indexOf(channelAndViewSeparator)
                            builder.setSpan(StyleSpan(Typeface.BOLD), 0, boldEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            result = SpannedString(builder)
                        }
                    }
                    binding.labelBottomInfo.text = result
                }
            }
        } else {
            binding.labelBottomInfo.text = template
        }
    }

    /**
     * Rebuilds the line with the model's current view count.
     */
    private fun updateChannels(channelNames: List<String>) {
        updateViewCount(channelNames, video.viewCount)
    }

    /**
     * Formats the compact count through NumberUtils; like and comment counts use it too.
     */
    private fun formatCountValues(value: Long): String {
        return NumberUtils.formatCompact(value).toString()
    }

    /**
     * Only landscape videos show the fullscreen icon and its label.
     */
    private fun updateAspectRatio(aspectRatio: IxdenexVideo.AspectRatio) {
        if (aspectRatio == IxdenexVideo.AspectRatio.LANDSCAPE) {
            binding.ivFullscreen.makeVisible()
            binding.labelFullscreen.makeVisible()
        } else {
            binding.ivFullscreen.makeGone()
            binding.labelFullscreen.makeGone()
        }
    }

    private fun setCommentBoxVisible(isVisible: Boolean) {
        binding.groupCommentBox.isInvisible = !isVisible
    }

    /**
     * Visibility comes from handled with the template flag. A MagicTemplate label with the flag
     * off returns before setting text, leaving whatever a previous bind set.
     */
    private fun updateIxdenexLabel(label: IxdenexLabel, templateFlag: TemplateFlag) {
        binding.llIxdenexLabel.isVisible = label.handled(templateFlag.isEnabled)
        when (label) {
            IxdenexLabel.MagicTemplate -> {
                if (!templateFlag.isEnabled) return

                binding.tvIxdenexLabel.text = context.getString(R.string.label_use_template)
                binding.ivIxdenexLabel.setImageResource(R.drawable.ic_camera_red)
            }
            IxdenexLabel.ClipRemix -> {
                binding.tvIxdenexLabel.text = context.getString(R.string.label_feed_item_use_clips)
                binding.ivIxdenexLabel.setImageResource(R.drawable.ic_use_clips)
            }
            else -> {
                // No supported label
            }
        }
    }

    private fun setFollowingLabelVisible(isVisible: Boolean) {
        binding.tvFollowing.isVisible = isVisible
    }

    private fun setCommentCount(commentCount: Long) {
        binding.labelCommentCount.text = formatCountValues(commentCount)
    }

    /**
     * Any pending hide is cancelled first, so a quick change of state cannot hide the wrong icon.
     * Following shows a tick that disappears after 500 ms, and not following shows a visible plus.
     * Own videos never show the button.
     */
    private fun updateFollowButton(isFollowing: Boolean) {
        binding.btnFollow.removeCallbacks(hideFollowButton)
        when {
            video.owned -> binding.btnFollow.makeGone()
            isFollowing -> {
                binding.btnFollow.setImageResource(R.drawable.icon_tick)
                binding.btnFollow.postDelayed(hideFollowButton, 500L)
            }
            else -> {
                binding.btnFollow.setImageResource(R.drawable.icon_plus)
                binding.btnFollow.isVisible = !isFollowing
            }
        }
    }

    /**
     * Receives milliseconds from onProgress, so both values share one unit.
     */
    private fun updateProgress(progress: Int, duration: Int) {
        binding.progressPlayback.progress = progress
        binding.progressPlayback.max = duration
    }

    /**
     * When the heart animation ends, it is hidden and the share icon swap starts. A cancel only
     * hides it.
     */
    private fun setupLikeAnimation() {
        binding.animationLike.addAnimatorUpdateListener(::onLikeAnimationUpdate)
        binding.animationLike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                binding.animationLike.makeGone()
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                binding.animationLike.makeGone()
                showLikeAnimation()
            }
        })
    }

    /**
     * Once the fraction reaches 1, the update listener hides the animation and cancels it, which
     * also runs the cancel callback.
     */
    private fun onLikeAnimationUpdate(animator: ValueAnimator) {
        if (animator.animatedFraction >= 1F) {
            binding.animationLike.makeGone()
            binding.animationLike.cancelAnimation()
        }
    }

    /**
     * One animated value drives scale and alpha together, so the icon shrinks and fades as one.
     */
    private fun onShareIconAnimate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.ivShare.scaleX = value
        binding.ivShare.scaleY = value
        binding.ivShare.alpha = value
    }

    /**
     * Same as onShareIconAnimate, applied to the social share icon as it grows in.
     */
    private fun onShareSocialIconAnimate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.ivShareSocial.scaleX = value
        binding.ivShareSocial.scaleY = value
        binding.ivShareSocial.alpha = value
    }

    /**
     * Both end and cancel hide the animation and enable the super-like button again. This undoes
     * the disable in playSuperLikeAnimation.
     */
    private fun setupSuperLikeAnimation() {
        binding.animationSuperlike.addAnimatorUpdateListener(::onSuperLikeAnimationUpdate)
        binding.animationSuperlike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                binding.animationSuperlike.makeGone()
                binding.actionSuperlike.enableView()
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                binding.animationSuperlike.makeGone()
                binding.actionSuperlike.enableView()
            }
        })
    }

    /**
     * Reaching fraction 1 does the same cleanup as the end listener, then cancels the animation.
     */
    private fun onSuperLikeAnimationUpdate(animator: ValueAnimator) {
        if (animator.animatedFraction >= 1F) {
            binding.animationSuperlike.makeGone()
            binding.actionSuperlike.enableView()
            binding.animationSuperlike.cancelAnimation()
        }
    }

    /**
     * The ripple is shown only when the music icon is visible, but it plays either way. The pulse
     * animator scales the icon itself.
     */
    private fun playMusicAnimation() {
        binding.ivMusicRippleAnimation.apply {
            isVisible = binding.ivMusic.isVisible
            playAnimation()
        }
        musicPulseAnimator.start()
    }

    /**
     * Uses invisible rather than gone so the ripple keeps its layout space.
     */
    private fun stopMusicAnimation() {
        binding.ivMusicRippleAnimation.apply {
            makeInvisible()
            cancelAnimation()
        }
        musicPulseAnimator.cancel()
    }

    /**
     * Cross-fades from the plain share icon to the app's social icon over 500 ms, sending
     * ShareAnimated when the animation starts. Nothing happens when shouldReloadShareIcon is set,
     * when no icon exists, or when ivShare is not at full scale. After one run ivShare rests at
     * scale 0, so later calls do nothing until resetShareViews runs.
     */
    fun showLikeAnimation() {
        if (video.shouldReloadShareIcon) {
            return
        }
        val resource = socialIcon ?: return
        val currentScaleX = binding.ivShare.scaleX
        val currentScaleY = binding.ivShare.scaleY
        val isShareIconShown = currentScaleX == 1F && currentScaleY == 1F
        if (isShareIconShown) {
            binding.ivShareSocial.setImageResource(resource)
            val animator1 = ValueAnimator.ofFloat(1F, 0F).apply {
                addUpdateListener(::onShareIconAnimate)
            }
            val animator2 = ValueAnimator.ofFloat(0F, 1F).apply {
                addUpdateListener(::onShareSocialIconAnimate)
            }
            val set = AnimatorSet().apply {
                duration = 500L
                playTogether(animator1, animator2)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) = Unit
                    override fun onAnimationCancel(animator: Animator) = Unit
                    override fun onAnimationEnd(animator: Animator) = Unit

                    override fun onAnimationStart(animator: Animator) {
                        onAction(FeedAction.ShareAnimated(video))
                    }
                })
            }
            set.start()
        }
    }

    /**
     * The container appears only when displaySuperLike allows it, and the button hides once the
     * video is super-liked. The count label is built from the same likeCount passed in for likes.
     */
    private fun updateSuperLikeState(isSuperLiked: Boolean, likeCount: Long) {
        binding.superlikeContainer.isVisible = video.displaySuperLike
        binding.labelSuperlikesCaption.text = context.getString(
            if (isSuperLiked) R.string.message_banner_superliked else R.string.message_banner_superlike
        )
        binding.actionSuperlike.isVisible = !isSuperLiked
        binding.labelSuperlikesCount.text = context.getString(
            R.string.value_name_message_2,
            formatCountValues(likeCount),
            context.getString(R.string.title_likes)
        )
    }

    /**
     * A liked video also starts the share icon swap through showLikeAnimation.
     */
    private fun updateLikeState(isLiked: Boolean, likeCount: Long) {
        binding.ivLike.setImageResource(
            if (isLiked) R.drawable.ico_primary_like_active else R.drawable.ic_control_like_default
        )
        binding.labelLikeCount.text = formatCountValues(likeCount)
        if (isLiked) {
            showLikeAnimation()
        }
    }

    /**
     * The at-sign string resource is put before the owner name.
     */
    private fun updateUserInfo() {
        binding.labelUsername.text = resources.getString(R.string.at_the_rate) + video.owner.name
        binding.imageUserProfile.loadProfileImage(video.owner.imageUrl)
    }

    private fun updateMusicInfo() {
        val isShowMusic = (!video.isMuted && video.music != null)
        binding.musicIconContainer.isVisible = isShowMusic
        binding.ivMusic.isVisible = isShowMusic

        if (isShowMusic) {
            binding.musicLabelContainer.makeVisible()

            video.music?.let { music ->
                binding.musicLabel.text = when {
                    // Tracks the user does not own read "title - artist". Tracks the user owns
                    // show the localized sound name and the artist handle, or a default user label
                    // when the artist is empty.
                    !music.isUserOwned() -> {
                        "${music.title} - ${music.artist}"
                    }
                    else -> {
                        val user = music.artist.ifEmpty { resources.getString(R.string.label_ixdenex_user) }
                        val localisedMusicName = music.title.localizeSoundName(context)
                        "$localisedMusicName  \u00b7  @$user"
                    }
                }
            }

            if (video.music!!.isUserOwned()) {
                binding.musicLabelIcon.setImageResource(R.drawable.ic_headphones)
            } else {
                binding.musicLabelIcon.setImageResource(R.drawable.ic_music_white_solid)
            }

            val albumArt = video.music?.albumArtUrl
            // A blank album-art URL uses the placeholder directly instead of starting an image
            // load.
            if (albumArt.isNullOrBlank()) {
                binding.ivMusic.setImageResource(R.drawable.placeholder_album_art)
            } else {
                binding.ivMusic.loadImage(
                    video.music?.albumArtUrl,
                    placeholder = R.drawable.placeholder_album_art,
                    error = R.drawable.placeholder_album_art
                )
            }
        } else {
            if (video.isMuted) {
                binding.musicLabelContainer.makeVisible()
                binding.musicLabelIcon.setImageResource(R.drawable.ic_music_white_solid)
                binding.musicLabel.text = resources.getString(R.string.label_music_copy_right)
            } else {
                binding.musicLabelContainer.makeGone()
            }
        }
    }

    /**
     * A caption made only of newlines counts as empty: "\n\n" has two newlines and length 2, so
     * the view is hidden. Other captions get clickable hashtags and mentions, and are trimmed
     * after layout.
     */
    private fun updateCaption(captionView: ReadMoreTextView, caption: String) {
        val isNewline = caption.isNotEmpty() && caption.count { it == '\n' } == caption.length
        if (caption.isEmpty() || isNewline) {
            captionView.makeGone()
            captionView.text = caption
        } else {
            captionView.makeVisible()
            // Get hashtags & mentions
            val hashtags = caption.extractHashtags()
            val mentions = caption.extractMentions()
            val highlightColor = ContextCompat.getColor(context, R.color.gold)
            val captionSpan = SpannableString(caption)
            // Hashtags and mentions are matched separately, each search starting from the
            // beginning of the caption.
            setupCaptionSpan(captionSpan, hashtags, highlightColor) {
                onAction(FeedAction.HashtagClicked(video, it))
            }
            setupCaptionSpan(captionSpan, mentions, highlightColor) {
                onAction(FeedAction.MentionClicked(video, it))
            }
            // Posted so the caption view has a measured width before ellipsizing.
            captionView.post {
                ellipsizeCaption(captionSpan, captionView)
            }
        }
    }

    /**
     * Each search starts where the previous match ended, so repeated tags map to successive
     * occurrences. For "#a x #a" and ["#a", "#a"], spans cover 0..2 and 5..7. It relies on the
     * items being listed in the order they appear in the caption.
     */
    private fun setupCaptionSpan(
        captionSpan: SpannableString,
        sequences: List<String>,
        color: Int,
        onClick: (String) -> Unit
    ) {
        var start = 0
        for (item in sequences) {
            val fromIndex = captionSpan.indexOf(item, start)
            val end = fromIndex + item.length
            start = end
            captionSpan.setSpan(
                UnderlineClickableSpan(
                    showUnderline = false,
                    onClick = { onClick(item) }
                ),
                fromIndex,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            captionSpan.setSpan(
                ForegroundColorSpan(color),
                fromIndex,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Each page's image comes from the ad at the same index, and a tap on page i sends that ad's
     * link. Without ads, or when ads are off, the pager is hidden.
     */
    private fun updateAdsView(isShow: Boolean, imageUrlList: List<MarketingAds>) {
        if (isShow && imageUrlList.isNotEmpty()) {
            binding.vpgAds.makeVisible()
            binding.vpgAds.setPageTransformer(false, SlidePageTransformer())

            val imageUrls = imageUrlList.mapTo(ArrayList(imageUrlList.size)) {
                it.image
            }

            binding.vpgAds.adapter = ImageCarouselAdapter(imageUrls) { i ->
                onAction(FeedAction.AdsClicked(video, imageUrlList[i].link))
            }
        } else {
            binding.vpgAds.makeGone()
        }
    }

    /**
     * Blocked takes precedence over everything else. isSafeSensitive hides the overlay, and any
     * other state shows the sensitive warning with its two buttons.
     */
    private fun updateSensitiveState() {
        when {
            video.isBlocked -> {
                showReportSubmitted()
            }
            video.isSafeSensitive -> {
                binding.layoutSensitiveContent.root.makeInvisible()
            }
            else -> {
                showSensitiveContent()
            }
        }
    }

    /**
     * Both buttons log an analytics event with the current user before sending the action.
     */
    private fun setupSensitiveUI() {
        binding.layoutSensitiveContent.btnShowContent.setSingleClickListener {
            Analytics.getEventTrackers().track(AnalyticsEvent.ViewSensitiveContent(currentUserId(), video.videoId))
            onAction(FeedAction.ShowSensitive(video))
        }
        binding.layoutSensitiveContent.btnSkipContent.setSingleClickListener {
            Analytics.getEventTrackers().track(AnalyticsEvent.SkipSensitiveContent(currentUserId(), video.videoId))
            onAction(FeedAction.SkipSensitive(video))
        }
    }

    /**
     * The overlay keeps the blurred preview but drops both buttons and shows the report icon and
     * text, so the user cannot reveal the video.
     */
    private fun showReportSubmitted() {
        binding.layoutSensitiveContent.ivBackgroundBlur.loadImage(
            video.imageUrl,
            placeholder = R.color.black,
            error = R.color.black,
            requestOptions = RequestOptions.centerInsideTransform()
        )
        binding.layoutSensitiveContent.root.makeVisible()
        binding.layoutSensitiveContent.btnShowContent.makeGone()
        binding.layoutSensitiveContent.btnSkipContent.makeGone()
        binding.layoutSensitiveContent.ivSensitive.setImageResource(R.drawable.ic_report)
        binding.layoutSensitiveContent.tvSensitiveContentTitle.text =
            context.getString(R.string.title_report_submitted)
        binding.layoutSensitiveContent.tvSensitiveContentDesc.text =
            context.getString(R.string.message_report_submitted)
    }

    /**
     * The same overlay with both buttons visible and the warning icon and text.
     */
    private fun showSensitiveContent() {
        binding.layoutSensitiveContent.ivBackgroundBlur.loadImage(
            video.imageUrl,
            placeholder = R.color.black,
            error = R.color.black,
            requestOptions = RequestOptions.centerInsideTransform()
        )
        binding.layoutSensitiveContent.root.makeVisible()
        binding.layoutSensitiveContent.btnShowContent.makeVisible()
        binding.layoutSensitiveContent.btnSkipContent.makeVisible()
        binding.layoutSensitiveContent.ivSensitive.setImageResource(R.drawable.ic_warning)
        binding.layoutSensitiveContent.tvSensitiveContentTitle.text =
            context.getString(R.string.feed_sensitive_content)
        binding.layoutSensitiveContent.tvSensitiveContentDesc.text =
            context.getString(R.string.feed_sensitive_content_desc)
    }

    // region ellipsizing
    private fun ellipsizeCaption(captionSpan: SpannableString, captionView: ReadMoreTextView) {
        // The caption is measured against 1.5 view widths. If that cuts it, the trim length is the
        // number of characters kept; for a length of 200 cut at 150..200, it is 150. Otherwise, a
        // caption of three or more lines trims after the first two lines, not counting newlines:
        // "a\nbb\nccc" gives 1 + 2 = 3. Any other caption gets length + 1, so nothing is cut.
        TextUtils.ellipsize(
            captionSpan,
            captionView.paint,
            1.5f * captionView.measuredWidth,
            TextUtils.TruncateAt.END,
            false
        ) { start, end ->
            if (start != 0 && end != 0) {
                captionView.setTrimLength(captionSpan.length - (end - start))
                captionView.text = captionSpan
            } else {
                val split = captionSpan.split("\n")
                if (split.size > 2) {
                    captionView.setTrimLength(split[0].length + split[1].length)
                    captionView.text = captionSpan
                } else {
                    captionView.setTrimLength(captionSpan.length + 1)
                    captionView.text = captionSpan
                }
            }
        }
    }
    // endregion

    private inner class PlaybackCallback : PlaybackListener {
        /**
         * The first frame is about to show. The tracker starts, and the spinner and preview image
         * are hidden.
         */
        override fun onStart() {
            videoViewTracker.onPlayerStart(video.videoId)
            binding.progressLoading.makeGone()
            binding.imagePreview.makeGone()
        }

        /**
         * Preparation done: the error, preview and spinner are cleared and the play icon is
         * re-enabled. Only when shouldPlay is set does it report Ready and start the 3000 ms
         * campaign banner timer.
         */
        override fun onFinished(prepareState: PlaybackState.Finished) {
            binding.groupError.makeGone()
            binding.ivPlay.enableView()
            binding.imagePreview.makeGone()
            binding.progressLoading.makeGone()

            updateAspectRatio(video.aspectRatio)

            if (video.shouldPlay) {
                onVideoStateChanged(FeedPlaybackState.Ready(video, prepareState))
                showCampaignBanner(true)
            }
        }

        /**
         * Passes the previous preparation state on, so the owner can handle a changed URL.
         */
        override fun onFinishedState(previousPrepareState: PlaybackState.Finished) {
            onVideoStateChanged(FeedPlaybackState.UrlChanged(video, previousPrepareState))
        }

        override fun onPlay() {
            onVideoStateChanged(FeedPlaybackState.Finished(video))
        }

        /**
         * Passes the player's positions straight to updateProgress.
         */
        override fun onProgress(progressMillis: Int, durationMillis: Int) {
            updateProgress(progressMillis, durationMillis)
        }

        /**
         * Only the true case changes views. It clears the play icon and error, and stops the music
         * animation.
         */
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
            if (playWhenReady) {
                binding.ivPlay.makeGone()
                binding.groupError.makeGone()
                stopMusicAnimation()
            }
        }

        /**
         * Shows the error group with its retry icon and disables the play icon, then reports
         * LoadError to the owner.
         */
        override fun onPause() {
            binding.ivPlay.makeGone()
            binding.ivPlay.disableView()
            binding.groupError.makeVisible()
            binding.progressLoading.makeGone()

            onVideoStateChanged(FeedPlaybackState.LoadError(video))
        }

        /**
         * Playback reaching the end also triggers the share icon swap.
         */
        override fun onEnded() {
            showLikeAnimation()
        }

        /**
         * The tracker is stopped and reset on every buffering change. Stopped is reported only
         * when buffering ends, carrying whether the video was playing.
         */
        override fun onBufferingChanged(isBuffering: Boolean) {
            val elapsed = videoViewTracker.isPlayingVideo(video.videoId)
            videoViewTracker.onPlayerStop(video.videoId)
            if (!isBuffering) {
                onVideoStateChanged(FeedPlaybackState.Stopped(video, elapsed))
            }
        }

        override fun onMutedChanged(isMuted: Boolean) {
            isPlaying = isMuted
            binding.ivPlay.isVisible = !isPlaying
            if (isPlaying) {
                playMusicAnimation()
            } else {
                stopMusicAnimation()
            }
            binding.musicLabel.isSelected = isPlaying
        }
    }
}
