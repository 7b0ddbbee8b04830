/*
 * A full-screen feed video view that hands its player views to the base class, turns taps on its
 * controls into FeedAction events for the current video, and fills its labels, icons and images
 * from a FeedVideoUiModel. onFinishInflate must run first, because the binding is created there
 * and setupViews reads it. Every tap handler checks interactive() before sending an action, so
 * taps while the view is not interactive do nothing. The like and superlike animations are started
 * by playback callbacks and hide themselves on their last frame, on end or on cancel. The bottom
 * info label joins a bold channel name to a view count and is shortened after layout so that the
 * channel part is cut and the view count stays whole.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.SafeClickListener
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.common.util.fadeOut
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadAvatar
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoRules
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.model.IxdenexVideo
import rf.FullScreenVideoRevampBinding

class LMRevampFullScreenVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LMBaseFullScreenVideoView(context, attrs, defStyleAttr) {

    /**
     * Set in onFinishInflate; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FullScreenVideoRevampBinding

    fun setupViews() {
        // No mentions indicator is passed, and the campaign banner message view is passed as the
        // other indicator.
        super.bindViews(
            video = binding.videoView,
            progressBar = binding.progressBar,
            loadingBar = binding.loadingBar,
            errorView = binding.groupError,
            placeholder = binding.ivPlaceholder,
            layoutSensitiveContent = binding.layoutSensitiveContent,
            layoutCampaignBanner = binding.campaignBannerAction,
            layoutMentionsIndicator = null,
            layoutOtherIndicator = binding.campaignBannerMessage,
            bannerPages = binding.bannerPages
        )
        setupErrorView()
        setupOwner()
        setupBottomInfo()
        setupExpand()
        setupLike()
        setupCommentClick()
        setupClipClick()
        setupShare()
        setupMusic()
        setupSuperLike()
        binding.ivInfo.setOnClickListener { onInfoClicked(it) }
    }

    private fun setupBottomInfo() {
        // setOnSafeClickListener is an import alias of setOnSingleClickListener.
        binding.labelBottomInfo.setOnSafeClickListener {
            if (interactive()) onAction(FeedAction.InfoClick(video))
        }
    }

    private fun setupErrorView() {
        binding.groupError.hide()
        binding.iconActionRetry.setOnSafeClickListener {
            if (interactive()) onAction(FeedAction.RetryClick(video))
        }
    }

    private fun setupClipClick() {
        // The same listener is set on the icon and its label, so a tap on either one sends the
        // same action.
        val clipClick = SafeClickListener { _: View ->
            if (interactive()) onAction(FeedAction.ClipClick(video))
        }
        binding.ivClips.setOnClickListener(clipClick)
        binding.labelClips.setOnClickListener(clipClick)
    }

    private fun setupExpand() {
        val expandClick = SafeClickListener { _: View ->
            if (interactive()) onAction(FeedAction.ExpandClick(video))
        }
        binding.ivFullscreen.setOnClickListener(expandClick)
        binding.labelFullscreen.setOnClickListener(expandClick)
    }

    private fun setupCommentClick() {
        val commentClick = SafeClickListener { _: View ->
            if (interactive() && FeedVideoRules.canComment(video)) {
                onAction(FeedAction.CommentClick(video))
            }
        }
        binding.ivComment.setOnClickListener(commentClick)
        binding.labelCommentCount.setOnClickListener(commentClick)
        // The box is clickable but cannot take focus, so the first tap runs the click listener
        // instead of only focusing the box.
        binding.commentBox.run {
            isClickable = true
            isFocusable = false
            isFocusableInTouchMode = false
        }
        binding.commentBox.setOnClickListener(commentClick)
        binding.btnComment.setOnClickListener(commentClick)
    }

    private fun setupLike() {
        binding.ivLike.setOnSafeClickListener {
            if (interactive()) {
                // The new state is the opposite of the current one. A liked video sends false and
                // an unliked one sends true.
                val isLiked = video.isLiked.not()
                onAction(FeedAction.LoopAction(video, isLiked, false))
            }
        }
        binding.labelLikeCount.setOnSafeClickListener {
            if (interactive()) onAction(FeedAction.LikeCountClick(video))
        }
        setupLikeAnimation()
    }

    private fun setupLikeAnimation() {
        // The frame check, the end callback and the cancel callback all hide the view, so
        // whichever comes first hides it.
        binding.animationLike.addAnimatorUpdateListener(::onLikeAnimationFrame)
        binding.animationLike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                binding.animationLike.hide()
            }

            override fun onAnimationCancel(animation: Animator?) {
                binding.animationLike.hide()
            }

            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    private fun onLikeAnimationFrame(animation: ValueAnimator) {
        // Hide the animation once it has reached its last frame
        if (animation.animatedFraction >= 1) {
            binding.animationLike.hide()
            // Stops the animation once it has reached its end fraction of 1, after the view is
            // hidden.
            binding.animationLike.cancelAnimation()
        }
    }

    private fun setupShare() {
        val shareClick = SafeClickListener { _: View ->
            if (interactive()) {
                onAction(FeedAction.ShareClick(video))
            }
        }
        binding.ivShare.setOnClickListener(shareClick)
        binding.labelShare.setOnClickListener(shareClick)
    }

    private fun setupMusic() {
        val musicClick = SafeClickListener { _: View ->
            if (interactive()) onAction(FeedAction.MusicClick(video))
        }
        binding.ivMusic.setOnClickListener(musicClick)
        binding.labelMusic.setOnClickListener(musicClick)
    }

    private fun setupOwner() {
        val ownerClick = SafeClickListener { _: View ->
            if (interactive()) onAction(FeedAction.UserClick(video))
        }
        binding.imageUserProfile.setOnClickListener(ownerClick)
        binding.labelUsername.setOnClickListener(ownerClick)
        binding.btnFollow.setOnSafeClickListener {
            if (interactive()) {
                onAction(FeedAction.FollowClick(video))
            }
        }
    }

    private fun setupSuperLike() {
        binding.actionSuperlike.setOnSafeClickListener {
            if (interactive()) {
                onAction(FeedAction.SuperLikeClick(video))
            }
        }
        binding.actionSuperlikeInfo.setOnSafeClickListener {
            if (interactive()) {
                onAction(FeedAction.SuperLikeInfoClick(video))
            }
        }
        // The empty listener makes the container clickable, so taps on its blank area are used up
        // here and do not reach the views behind it.
        binding.superlikeContainer.setOnSafeClickListener {
        }
        setupSuperLikeAnimation()
    }

    private fun setupSuperLikeAnimation() {
        binding.animationSuperlike.addAnimatorUpdateListener(::onSuperLikeAnimationFrame)
        // Ending or cancelling brings the superlike button back. This reverses the fadeOut in
        // onPlaybackReset.
        binding.animationSuperlike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                binding.animationSuperlike.hide()
                binding.actionSuperlike.fadeIn()
            }

            override fun onAnimationCancel(animation: Animator?) {
                binding.animationSuperlike.hide()
                binding.actionSuperlike.fadeIn()
            }

            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    private fun onSuperLikeAnimationFrame(animation: ValueAnimator) {
        // Hide the animation once it has reached its last frame
        if (animation.animatedFraction >= 1) {
            binding.animationSuperlike.hide()
            // The button fades back in on the last frame too, so it returns even before the end
            // callback runs.
            binding.actionSuperlike.fadeIn()
            binding.animationSuperlike.cancelAnimation()
        }
    }

    private fun onInfoClicked(view: View) {
    }

    /**
     * This view never shows details.
     */
    override val showDetails: Boolean
        get() = false

    /**
     * updateMusic, updateUserInfo, setAudioEnabled and updateEngagement read the inherited video
     * property, not this parameter, so they come after super.bindVideo.
     */
    override fun bindVideo(video: FeedVideoUiModel) {
        super.bindVideo(video)
        updateDurationState(video.isLiked, video.likeCount)
        updateEngagement(video.isSuperLiked, video.likeCount)
        // showLikeCount writes its argument into the comment count label, so the comment count is
        // passed here.
        showLikeCount(video.commentCount)
        setChannelsAndViews(video.channelNames, video.viewCount)
        applyAspectRatio(video.aspectRatio)
        setCommentBoxVisible(video.isCommentEnabled)
        setClipsVisible(video.hasClips)
        updateMusic()
        updateUserInfo()
        setAudioEnabled(video.owner.isAudioEnabled)
        bindCaption(binding.tvCaption, video.caption)
        // Black is used both while the thumbnail loads and when it fails, and the image is kept
        // out of the memory cache.
        binding.imageBackground.loadImage(
            url = video.thumbnailUrl,
            placeholderDrawableId = R.color.black,
            errorDrawableId = R.color.black,
            preventMemoryCache = true
        )
    }

    override fun onProgressChanged(progress: Int) {
    }

    /**
     * Each start of playback shows the like animation and plays it from here.
     */
    override fun onPlaybackStarted() {
        binding.animationLike.show()
        binding.animationLike.playAnimation()
    }

    /**
     * A playback reset swaps the superlike button for its animation until that animation ends or
     * is cancelled.
     */
    override fun onPlaybackReset() {
        binding.animationSuperlike.show()
        binding.actionSuperlike.fadeOut()
        binding.animationSuperlike.playAnimation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding takes place after inflation, when the child views exist.
        binding = FullScreenVideoRevampBinding.bind(this)
        setupViews()
    }

    /**
     * The channel objects are not used. Only the names and the current view count reach the label.
     */
    override fun showChannelsAndTags(channels: List<UGChannel>, channelNames: List<String>) {
        setChannelsAndViews(channelNames, video.viewCount)
    }

    /**
     * Builds "channels · views" with the channel part in bold. The label is set later, after the
     * container has been measured; with no channels it is set at once.
     */
    private fun setChannelsAndViews(channelNames: List<String>, viewCount: Long) {
        val hasChannels = channelNames.isNotEmpty()
        val formattedViewCount = formatDuration(viewCount)
        val viewsText = context.getString(R.string.label_views_count, formattedViewCount)
        if (hasChannels) {
            val content = SpannableStringBuilder()
            var channelEnd = 0
            // For the names ["A","B","C"], remaining is 2. joinToString with limit 1 gives "A & "
            // followed by the plural text for 2. A single name gives just "A", and the plural text
            // is not used.
            val remaining = channelNames.size - 1
            val others =
                resources.getQuantityString(R.plurals.other_counts, remaining, remaining)
            val channelString =
                channelNames.joinToString(" & ", limit = 1, truncated = others)
            val channelStart = content.length
            val boldStyle = StyleSpan(Typeface.BOLD)
            content.append(channelString)
            content.setSpan(
                boldStyle,
                channelStart,
                content.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // channelEnd is where the bold channel text stops, just before the " · " divider.
            channelEnd = content.length
            content.append(" \u00B7 ")
            content.append(viewsText)
            val spanned = SpannedString(content)
            val ellipsis = "\u2026"
            val divider = " \u00B7 "
            // post waits until after layout, so measuredWidth holds the real width. Before the
            // first layout it would be 0.
            binding.containerBottomInfo.post {
                val maxWidth = binding.containerBottomInfo.measuredWidth.toFloat()
                // When the text fits, the callback gets (0, 0) and the full text is used.
                // Otherwise it gets the range that would be cut from the end.
                TextUtils.ellipsize(
                    spanned,
                    binding.labelBottomInfo.paint,
                    maxWidth,
                    TextUtils.TruncateAt.END,
                    false
                ) { start, end ->
                    var finalString: CharSequence = spanned
                    if (start != 0 && end != 0) {
                        // diff is how many characters to take out of the channel part so that the
                        // text fits, with room for the ellipsis.
                        val diff = end - start + ellipsis.length
                        // The cut is moved from the end of the text into the channel part. For
                        // ["Gaming"] with a cut of 22..24, diff is 3, which is less than 6, so
                        // removeIndex is 6-3=3 and "ing" becomes "…", giving "Gam… · views". If
                        // diff is at least as long as the first name, the cut ends at channelEnd
                        // instead.
                        val removeIndex = when {
                            diff >= channelNames.first().length -> channelEnd
                            else -> channelNames.first().length
                        } - diff
                        // A negative index means the channel text is too short to absorb the cut,
                        // so the original text is set unchanged.
                        if (removeIndex >= 0) {
                            val replaced =
                                finalString.replaceRange(removeIndex, removeIndex + diff, ellipsis)
                            val nextContent = SpannableStringBuilder()
                            nextContent.append(replaced)
                            // replaceRange returns plain text and drops the spans, so bold is set
                            // again from the start up to the first divider.
                            nextContent.setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                replaced.indexOf(divider),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            finalString = SpannedString(nextContent)
                        }
                    }
                    binding.labelBottomInfo.text = finalString
                }
            }
        } else {
            // Without channels the label shows only the view count, not bold, with no ellipsizing
            // step.
            binding.labelBottomInfo.text = viewsText
        }
    }

    override fun showLikeCount(likeCount: Long) {
        binding.labelCommentCount.text = formatDuration(likeCount)
    }

    override fun applyAspectRatio(aspectRatio: IxdenexVideo.AspectRatio) {
        // Only landscape videos show the fullscreen icon and label. Every other aspect ratio hides
        // them.
        if (aspectRatio == IxdenexVideo.AspectRatio.LANDSCAPE) {
            binding.ivFullscreen.show()
            binding.labelFullscreen.show()
        } else {
            binding.ivFullscreen.hide()
            binding.labelFullscreen.hide()
        }
    }

    override fun setAudioEnabled(enabled: Boolean) {
        // A followed owner never shows the follow button. Otherwise the button shows only when
        // enabled is false.
        if (video.isFollowed) {
            binding.btnFollow.hide()
        } else {
            binding.btnFollow.isVisible = enabled.not()
        }
    }

    override fun updateDurationState(liked: Boolean, likeCount: Long) {
        val icon = if (liked) {
            R.drawable.ico_primary_like_active
        } else {
            R.drawable.ic_control_like_default
        }
        // The icon shows the liked or unliked state, and the like label shows the count formatted
        // by formatDuration.
        binding.ivLike.setImageResource(icon)
        binding.labelLikeCount.text = formatDuration(likeCount)
    }

    override fun updateEngagement(isSuperLiked: Boolean, likeCount: Long) {
        // FeedVideoRules decides whether the whole superlike area is shown. The superlike button
        // itself is hidden once the video has been superliked.
        binding.superlikeContainer.isVisible = FeedVideoRules.isSuperLikeEnabled(video)
        binding.labelSuperlikeMessage.text = context.getString(if (isSuperLiked) {
            R.string.message_banner_superliked
        } else {
            R.string.message_banner_superlike
        })
        binding.actionSuperlike.isVisible = isSuperLiked.not()
        // The count and the likes title are filled into one format string.
        binding.labelSuperlikeCount.text = context.getString(
            R.string.value_name_message_2,
            formatDuration(likeCount),
            context.getString(R.string.title_likes)
        )
    }

    private fun setClipsVisible(visible: Boolean) {
        // GONE removes the clip controls from the layout, so they take no space.
        binding.ivClips.visibility = if (visible) View.VISIBLE else View.GONE
        binding.labelClips.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setCommentBoxVisible(visible: Boolean) {
        // INVISIBLE keeps the comment box's space even when comments are off, so the layout around
        // it does not move.
        binding.groupCommentBox.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun updateMusic() {
        val hasMusic = video.music != null
        binding.ivMusic.run {
            visibility = if (hasMusic) View.VISIBLE else View.GONE
        }
        binding.labelMusic.run {
            visibility = if (hasMusic) View.VISIBLE else View.GONE
        }
        if (hasMusic) {
            // A null or blank artwork URL sets the placeholder directly and skips the image load.
            if (video.music?.artworkUrl.isNullOrBlank()) {
                binding.ivMusic.setImageResource(R.drawable.placeholder_album_art)
            } else {
                binding.ivMusic.loadImage(
                    video.music?.artworkUrl,
                    placeholderDrawableId = R.drawable.placeholder_album_art,
                    errorDrawableId = R.drawable.placeholder_album_art,
                )
            }
        }
    }

    private fun updateUserInfo() {
        binding.labelUsername.text = video.owner.username
        // The avatar comes from the owner of the bound video, the same owner whose username is set
        // above.
        binding.imageUserProfile.loadAvatar(video.owner.avatarUrl)
    }
}
