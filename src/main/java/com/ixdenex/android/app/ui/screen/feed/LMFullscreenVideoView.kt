/*
 * Shows one feed video in fullscreen with its overlays and turns taps into FeedAction events sent
 * through onAction, and also carries a second, ButterKnife-bound player path for screens that hand
 * it a FeedVideo. onFinishInflate sets up the view binding and wires every feed listener in
 * initViews, then lets ButterKnife fill the older fields and setupOlderPlayer attach the player
 * callbacks, so both paths share the same inflated content. On the feed path bindVideo refreshes
 * each overlay from the bound model, and the clip start times kept in clipStartTimeList let
 * onProgressChanged and the left and right seek taps move currentClipIndex and the clip progress
 * bar. On the older path setVideo loads a FeedVideo into videoIxdenex, play, pause and stop drive
 * it with a ProgressTicker that reports progress, and taps and player events reach ActionListener
 * and VideoStateListener as integer codes. Most feed tap handlers check isInteractive() before
 * acting.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.ButterKnife
import androidx.core.view.GestureDetectorCompat
import clipprogress.ClipItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.api.domain.pojo.ClipDetails
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.ui.common.widgets.LMActionImageView
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.util.disableView as disable
import com.ixdenex.android.app.ui.common.util.enableView as enable
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setThrottledClickListener
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.invisible
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.ui.screen.feed.main.FeedClip
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.feed.main.displaySuperLike
import com.ixdenex.android.app.ui.screen.feed.main.isSafeSensitive
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.model.IxdenexVideo
import com.ixdenex.android.player.ProgressTicker
import com.ixdenex.android.view.widget.LMBlurImageView
import com.ixdenex.android.view.widget.LMCircleImageView
import com.ixdenex.android.view.widget.LMVideoView
import de.hdodenhof.circleimageview.CircleImageView
import databinding.FullscreenVideoBinding
import logging.Logger as AppLogger

class LMFullscreenVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LMBaseFullScreenVideoView(context, attrs, defStyleAttr) {
    private lateinit var binding: FullscreenVideoBinding
    override val showDetails: Boolean
        get() = true

    // Feed action animation
    private fun animateFollowButtonThen(onComplete: () -> Unit) {
        // First step: a 250 ms turn to 90 degrees. When it ends, the rotation snaps back to 0 and
        // the icon becomes ic_unfollow_button.
        val fadeButton = ObjectAnimator.ofFloat(binding.actionUserProfile, ROTATION, 90F).setDuration(250)
        fadeButton.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                binding.actionUserProfile.rotation = 0F
                binding.actionUserProfile.setImageResource(R.drawable.ic_unfollow_button)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
        // The fade's startDelay equals the first step's 250 ms, and AnimatorSet keeps child start
        // delays when playing in sequence. The timeline is therefore a 250 ms turn, a 250 ms pause
        // and a 100 ms fade, and onComplete fires about 600 ms after the tap.
        val fadeOut = ObjectAnimator.ofFloat(binding.actionUserProfile, ALPHA, 0F).setDuration(100).apply {
            startDelay = fadeButton.duration
        }
        // Animate follow button to unfollow button
        val followAnim = AnimatorSet().apply {
            playSequentially(fadeButton, fadeOut)
            // The end listener is added just after start(). The set's end callback arrives in a
            // later frame on the main thread, so the listener still receives it.
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                // Leaves the button invisible at alpha 0 with the add icon. setAudioEnabled
                // restores alpha and rotation before it shows the button again.
                override fun onAnimationEnd(animator: Animator) {
                    binding.actionUserProfile.invisible()
                    binding.actionUserProfile.setImageResource(R.drawable.ic_button_create_add)
                    onComplete()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    }

    /**
     * The icon and the label share one DebouncedClickListener instance, so a tap on either sends
     * ChannelClicked for the current video.
     */
    private fun setupChannelClick() {
        val debounceClick = DebouncedClickListener {
            if (isInteractive()) {
                onAction(FeedAction.ChannelClicked(video))
            }
        }
        with(binding) {
            iconChannel.setOnClickListener(debounceClick)
            labelChannels.setOnClickListener(debounceClick)
        }
    }

    /**
     * A tap on any clip segment of the progress bar toggles play and pause through
     * togglePlayPause.
     */
    private fun setupClipItemListener() {
        binding.clipProgressLoader.setClipItemActionListener(object : ClipItem.ClipItemActionListener {
            override fun onClipItemAction(view: View, position: Int) {
                togglePlayPause()
            }
        })
    }

    private fun setupCommentClick() {
        val debounceClick = DebouncedClickListener {
            // Comments open only when the video passes isSafeSensitive, the same flag bindVideo
            // uses to show or hide the comment box.
            if (isInteractive() && video.isSafeSensitive) {
                onAction(FeedAction.CommentClicked(video))
            }
        }
        with(binding) {
            iconComment.setOnClickListener(debounceClick)
            // The field can be clicked but never takes focus, so a tap fires the shared click
            // listener instead of focusing the EditText and raising the keyboard.
            fieldComment.isClickable = true
            fieldComment.isFocusable = false
            fieldComment.isFocusableInTouchMode = false
            fieldComment.setOnClickListener(debounceClick)
            actionComment.setOnClickListener(debounceClick)
        }
    }

    // Retry when the video fails to load
    private fun setupErrorView() {
        binding.groupError.hide()
        // ScreenRetry carries no video, so which content is reloaded is decided by whoever handles
        // the action.
        binding.iconActionRetry.setThrottledClickListener {
            if (isInteractive()) {
                onAction(FeedAction.ScreenRetry)
            }
        }
    }

    /**
     * This can only be tapped while the icon is visible, which applyAspectRatio limits to
     * landscape videos.
     */
    private fun setupExpandClick() {
        val debounceClick = DebouncedClickListener {
            if (isInteractive()) {
                onAction(FeedAction.FullScreenClicked(video))
            }
        }
        with(binding) {
            iconFullscreen.setOnClickListener(debounceClick)
        }
    }

    /**
     * Splits the screen into left and right tap zones. With no clips a tap toggles play and pause;
     * otherwise it steps to the previous or next clip, or jumps 3 seconds once past the first or
     * last clip.
     */
    private fun setupSeekGestures() {
        // FAST-REWIND & FAST-FORWARD
        val leftSideGestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (video.clips.isEmpty()) {
                    togglePlayPause()
                } else {
                    try {
                        // Example: with clips starting at 0, 5000 and 12000 ms and
                        // currentClipIndex 2, clipPosition is 1, so the player seeks to 5000 and
                        // the index and progress bar move to 1. At index 0 clipPosition is -1, and
                        // the else branch rewinds 3 s from the current position, clamped at 0, so
                        // 1800 ms becomes 0.
                        val clipPosition = currentClipIndex - 1
                        // Playback is paused and exoplayerProgressHandler is stopped around the
                        // seek, but only the handler is restarted afterwards. playWhenReady stays
                        // false, so the video waits, paused, at the new point.
                        binding.videoView.playWhenReady = false
                        exoplayerProgressHandler.stop()
                        val seekTo =
                            when {
                                clipPosition in 0 until video.clips.size -> {
                                    // will consider the currentClipIndex as our basis
                                    val time = video.clips[clipPosition].startTime
                                    currentClipIndex = clipPosition
                                    binding.clipProgressLoader.currentClipIndex = currentClipIndex
                                    time
                                }
                                else -> maxOf(binding.videoView.getCurrentPosition() - 3000L, 0L)
                            }
                        // getPlayerHelper() may return null, in which case no seek happens, but
                        // the index change made above still stands.
                        binding.videoView.getPlayerHelper()?.seekTo(seekTo)
                        exoplayerProgressHandler.start()
                    } catch (ex: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }
                return true
            }

            // onDown has to return true, or GestureDetector drops the rest of the gesture and
            // onSingleTapConfirmed never fires.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }
        })
        val rightSideGestureDetector =
            GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    if (video.clips.isEmpty()) {
                        togglePlayPause()
                    } else {
                        try {
                            // Mirror of the left side. From index 2 of three clips, clipPosition
                            // is 3, which is outside indices, so the player skips ahead 3 s but no
                            // further than getDuration(). For example, 58000 of 60000 ms becomes
                            // 60000.
                            val clipPosition = currentClipIndex + 1
                            binding.videoView.playWhenReady = false
                            exoplayerProgressHandler.stop()
                            val seekTo =
                                when {
                                    clipPosition in video.clips.indices -> {
                                        // will consider the currentClipIndex as our basis
                                        val time = video.clips[clipPosition].startTime
                                        currentClipIndex = clipPosition
                                        binding.clipProgressLoader.currentClipIndex = currentClipIndex
                                        time
                                    }
                                    else -> minOf(binding.videoView.getCurrentPosition() + 3000L, binding.videoView.getDuration().toLong())
                                }
                            binding.videoView.getPlayerHelper()?.seekTo(seekTo)
                            exoplayerProgressHandler.start()
                        } catch (ex: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(ex)
                        }
                    }
                    return true
                }

                override fun onDown(e: MotionEvent?): Boolean {
                    return true
                }
            })
        // Each zone returns its detector's result. Because onDown returns true, the zone takes the
        // touch stream from ACTION_DOWN onward.
        binding.viewSeekLeft.setOnTouchListener { _, motionEvent ->
            leftSideGestureDetector.onTouchEvent(motionEvent)
        }
        binding.viewSeekRight.setOnTouchListener { _, motionEvent ->
            rightSideGestureDetector.onTouchEvent(motionEvent)
        }
    }

    private fun setupLikeClick() {
        // The icon isn't toggled here; it follows updateDurationUi when the video is rebound.
        binding.iconLike.setThrottledClickListener {
            if (isInteractive()) {
                // The requested state is the inverse of video.isLiked at the moment of the tap.
                val isLike = !video.isLiked
                onAction(FeedAction.ToggleLike(video, isLike, false))
            }
        }
        setupLikeAnimation()
    }

    private fun setupLikeAnimation() {
        // The like animation is hidden when its fraction reaches 1 and again on end or cancel, so
        // it disappears whichever way the run stops.
        binding.animationLike.addAnimatorUpdateListener { value ->
            if (value.animatedFraction >= 1f) {
                binding.animationLike.hide()
                binding.animationLike.cancelAnimation()
            }
        }
        binding.animationLike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {}
            override fun onAnimationEnd(p0: Animator?) {
                binding.animationLike.hide()
            }

            override fun onAnimationCancel(p0: Animator?) {
                binding.animationLike.hide()
            }

            override fun onAnimationRepeat(p0: Animator?) {}
        })
    }

    private fun setupMusicClick() {
        val debounceClick = DebouncedClickListener {
            if (isInteractive()) {
                // The music label and the album art send the same action, tagged as a Label UI
                // component even when the art is tapped.
                onAction(FeedAction.MusicClicked(video, Type.UIComponent.Label))
            }
        }
        with(binding) {
            labelMusic.setOnClickListener(debounceClick)
            imageAlbumArt.setOnClickListener(debounceClick)
        }
    }

    private fun setupOwnerClick() {
        val debounceClick = DebouncedClickListener {
            if (isInteractive()) {
                onAction(FeedAction.UserClicked(video))
            }
        }
        with(binding) {
            imageUserProfile.setOnClickListener(debounceClick)
            labelUsername.setOnClickListener(debounceClick)
            actionUserProfile.setThrottledClickListener {
                // Follow button should do nothing if user already followed
                if (isInteractive() && !video.owner.isFollowing) {
                    // FollowUser reaches onAction only from onComplete, roughly 600 ms after the
                    // tap.
                    animateFollowButtonThen {
                        onAction(FeedAction.FollowUser(video))
                    }
                }
            }
        }
    }

    private fun setupShareClick() {
        val debounceClick = DebouncedClickListener {
            if (isInteractive()) {
                onAction(FeedAction.ShareClicked(video))
            }
        }
        // Share is reached only through iconActionMore.
        binding.iconActionMore.setOnClickListener(debounceClick)
    }

    private fun setupSuperLike() {
        binding.actionSuperlike.setThrottledClickListener {
            if (isInteractive()) {
                onAction(FeedAction.SuperLikeClicked(video))
            }
        }
        binding.actionSuperlikeInfo.setThrottledClickListener {
            if (isInteractive()) {
                onAction(FeedAction.SuperLikeInfoClicked(video))
            }
        }
        // An empty listener still makes the container clickable, so taps on the banner are
        // consumed instead of reaching the views behind it.
        binding.superlikeContainer.setThrottledClickListener {}
        setupSuperLikeAnimation()
    }

    /**
     * onPlaybackReset disables actionSuperlike while this animation plays. Every way the animation
     * stops (fraction 1, end or cancel) re-enables it, so the button does not stay disabled.
     */
    private fun setupSuperLikeAnimation() {
        binding.animationSuperlike.addAnimatorUpdateListener { value ->
            if (value.animatedFraction >= 1f) {
                binding.animationSuperlike.hide()
                binding.actionSuperlike.enable()
                binding.animationSuperlike.cancelAnimation()
            }
        }
        binding.animationSuperlike.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {}
            override fun onAnimationEnd(p0: Animator?) {
                binding.animationSuperlike.hide()
                binding.actionSuperlike.enable()
            }

            override fun onAnimationCancel(p0: Animator?) {
                binding.animationSuperlike.hide()
                binding.actionSuperlike.enable()
            }

            override fun onAnimationRepeat(p0: Animator?) {}
        })
    }

    private fun togglePlayPause() {
        // Flips playWhenReady. PauseClicked is reported only on the switch to paused; resuming
        // sends no action.
        binding.videoView.playWhenReady = !binding.videoView.playWhenReady
        if (!binding.videoView.playWhenReady) {
            onAction(FeedAction.PauseClicked(video))
        }
    }

    private fun updateChannelsText() {
        if (video.channelNames.isEmpty()) {
            binding.labelChannels.text = context.getString(R.string.label_no_channels_yet)
            binding.labelChannels.isSelected = false
        } else {
            // joinToString uses its default comma-and-space separator, so ["Art", "Music"] becomes
            // "Art, Music". isSelected is what lets a TextView set up for marquee start scrolling.
            binding.labelChannels.text = video.channelNames.joinToString()
            binding.labelChannels.isSelected = true
        }
    }

    /**
     * Rebuilds clipStartTimeList, which onProgressChanged searches, together with the progress
     * loader's data, and resets currentClipIndex to 0 for the new video.
     */
    private fun updateClips(clips: List<FeedClip>) {
        val clipUploadList = mutableListOf<Clip>()
        currentClipIndex = 0
        clipStartTimeList.clear()
        clips.forEach { clip ->
            clipStartTimeList.add(clip.startTime)
        }
        if (clips.isNotEmpty()) {
            // Each FeedClip becomes a Clip made of its id and its start time converted with
            // toInt(), with no details.
            val newClips = clips.map { Clip(it.id, it.startTime.toInt(), null) }
            clipUploadList.addAll(newClips)
        } else {
            // With no clips, the list holds a single start time of 0, so onProgressChanged always
            // resolves to index 0. The loader gets one Clip carrying the preview URL but is hidden
            // below.
            clipStartTimeList.clear()
            clipStartTimeList.add(0)
            clipUploadList.add(
                Clip().apply {
                    startTime = 0
                    clipDetails = ClipDetails(null, "", null, video.previewUrl, 0)
                }
            )
        }
        binding.clipProgressLoader.reset()
        // clipsSize and dataList both come from clipUploadList, so the count and the data always
        // agree.
        binding.clipProgressLoader.clipsSize = clipUploadList.size
        binding.clipProgressLoader.dataList = clipUploadList
        binding.clipProgressLoader.currentClipIndex = currentClipIndex
        binding.clipProgressLoader.visibility = if (clips.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateCommentBoxVisibility(show: Boolean) {
        // INVISIBLE rather than GONE keeps the box's space, so the layout does not shift when the
        // box is hidden.
        binding.groupCommentBox.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun updateMusicInfo() {
        if (video.music != null) {
            // desc becomes "title - artist": title Song and artist Band give "Song - Band". A null
            // title starts desc empty, so the result is " - Band". A null artist leaves only the
            // title.
            var desc = video.music?.title ?: ""
            video.music?.artist?.let {
                desc += " - $it"
            }
            binding.labelMusic.text = context.getString(R.string.label_music, desc)
            // A null or blank art URL goes straight to the placeholder, and a failed load falls
            // back to the same placeholder through error.
            if (!video.music?.albumArtUrl.isNullOrBlank()) {
                binding.imageAlbumArt.loadImage(
                    video.music?.albumArtUrl,
                    placeholder = R.drawable.placeholder_album_art,
                    error = R.drawable.placeholder_album_art
                )
            } else {
                binding.imageAlbumArt.setImageResource(R.drawable.placeholder_album_art)
            }
        } else {
            binding.labelMusic.text = context.getString(R.string.label_no_audio_track)
            binding.imageAlbumArt.setImageResource(R.drawable.placeholder_album_art)
        }
    }

    private fun updateOwnerInfo() {
        binding.labelUsername.text = video.owner.name
        binding.imageUserProfile.loadProfileImage(video.owner.imageUrl)
    }

    private fun updateViewsCount() {
        // The raw view count goes through formatDuration before it is placed in the
        // label_views_count string.
        val views = formatDuration(video.viewCount)
        val viewText = context.getString(R.string.label_views_count, views)
        binding.indicatorViews.text = viewText
    }

    override fun onProgressChanged(progress: Int) {
        // Finds the clip whose range [start, next start) holds progress; the last clip's range
        // ends at Int.MAX_VALUE. Example: with starts 0, 5000 and 12000 and progress 7000, i=0 is
        // skipped because 7000 is not below 5000, and i=1 matches. The loop returns at the first
        // match.
        for (i in clipStartTimeList.indices) {
            // The clip is current when progress is at or after its start time and before the next clip's start time
            if (progress < if (i != clipStartTimeList.size - 1) clipStartTimeList[i + 1].toInt() else Int.MAX_VALUE) {
                // If progress lies before the first start time, no i passes this check and the
                // index stays as it was.
                if (progress >= clipStartTimeList[i]) {
                    // The loader is updated only when the index actually changes, not on every
                    // progress tick.
                    if (currentClipIndex != i) {
                        currentClipIndex = i
                        AppLogger.e("currentClipIndex: $currentClipIndex")
                        binding.clipProgressLoader.currentClipIndex = currentClipIndex
                    }
                    return
                }
            }
        }
    }

    override fun applyAspectRatio(aspectRatio: IxdenexVideo.AspectRatio?) {
        with(binding) {
            // Reads the bound video's aspect ratio, and shows the fullscreen icon only for
            // LANDSCAPE videos.
            val isLandscape = video.aspectRatio == IxdenexVideo.AspectRatio.LANDSCAPE
            iconFullscreen.visibility = if (isLandscape) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun setAudioEnabled(enabled: Boolean) {
        val isOwnVideo = video.owned
        // bindVideo passes owner.isFollowing here, so the follow button appears only on someone
        // else's video whose owner is not yet followed. Showing it resets the icon, alpha and
        // rotation that animateFollowButtonThen left behind.
        if (isOwnVideo || enabled) {
            binding.actionUserProfile.invisible()
        } else {
            binding.actionUserProfile.setImageResource(R.drawable.ic_button_create_add)
            binding.actionUserProfile.alpha = 1f
            binding.actionUserProfile.rotation = 0F
            binding.actionUserProfile.show()
        }
    }

    override fun showChannelsAndTags(list: List<UGChannel>, tags: List<String>) {
        // The channel label is rebuilt from video.channelNames.
        updateChannelsText()
    }

    override fun updateEngagement(isSuperLiked: Boolean, viewCount: Long) {
        with(binding) {
            // bindVideo passes likeCount as viewCount, so the count label shows the like total
            // through formatDuration and title_likes. Once the video is superliked, the superlike
            // button is gone and the banner switches to the superliked message.
            superlikeContainer.visibility = if (video.displaySuperLike) View.VISIBLE else View.GONE
            labelSuperlikeBanner.text =
                context.getString(if (isSuperLiked) R.string.message_banner_superliked else R.string.message_banner_superlike)
            actionSuperlike.visibility = if (isSuperLiked) View.GONE else View.VISIBLE
            labelSuperlikeCount.text = context.getString(R.string.value_name_message_2, formatDuration(viewCount), context.getString(R.string.title_likes))
        }
    }

    override fun updateDurationUi(isLooped: Boolean, duration: Long) {
        // bindVideo passes isLiked as the first argument, and that argument alone picks between
        // the active and the default like icon.
        val icon = if (isLooped) {
            R.drawable.ico_primary_like_active
        } else {
            R.drawable.ic_control_like_default
        }
        binding.iconLike.setImageResource(icon)
    }

    override fun showLikeCount(likeCount: Long) {
        // Not shown in this view
    }

    override fun onPlaybackStarted() {
        // Plays the like animation; the listeners from setupLikeAnimation hide it again.
        binding.animationLike.show()
        binding.animationLike.playAnimation()
    }

    override fun onPlaybackReset() {
        // Disables superlike while its animation runs; the listeners from setupSuperLikeAnimation
        // re-enable it.
        binding.animationSuperlike.show()
        binding.actionSuperlike.disable()
        binding.animationSuperlike.playAnimation()
    }

    /**
     * Called from onFinishInflate once binding is set. The listed views go to the base class's
     * bindViews, then each setup method attaches its own listeners.
     */
    fun initViews() {
        bindViews(
            binding.videoView,
            binding.progressLoading,
            binding.progressBuffering,
            binding.groupError,
            binding.pauseOverlay,
            binding.layoutSensitiveContent,
            binding.campaignBannerAction,
            binding.imageBackground,
            binding.descriptionBanner,
            binding.viewTouchArea,
        )
        setupErrorView()
        setupExpandClick()
        setupLikeClick()
        setupCommentClick()
        setupShareClick()
        setupMusicClick()
        setupChannelClick()
        setupOwnerClick()
        setupSuperLike()
        setupSeekGestures()
        setupClipItemListener()
        // The callback only hides the icon for a 0 by 0 size; showing it again is left to
        // applyAspectRatio.
        binding.videoView.onSizeChangedCallback = { width, height, widthFactor, heightFactor ->
            // Hide the fullscreen button when the video has no size
            if (width == 0 && height == 0) {
                binding.iconFullscreen.hide()
            }
        }
    }

    override fun bindVideo(video: FeedVideoUiModel) {
        // Runs first because the update methods below read the class's video property rather than
        // this parameter.
        super.bindVideo(video)
        updateViewsCount()
        updateClips(video.clips)
        updateMusicInfo()
        updateDurationUi(video.isLiked, video.likeCount)
        updateEngagement(video.isSuperLiked, video.likeCount)
        updateChannelsText()
        updateCommentBoxVisibility(video.isSafeSensitive)
        updateOwnerInfo()
        // owner.isFollowing drives the follow button through setAudioEnabled.
        setAudioEnabled(video.owner.isFollowing)
        updateCaption(binding.labelCaption, video.caption)
        // A black placeholder and error color keep the background dark while the preview loads or
        // if it fails.
        binding.imageBackground.loadImage(
            video.previewUrl,
            placeholder = R.color.black,
            error = R.color.black,
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Bound here because child views exist only after inflation. binding is lateinit, so
        // touching it earlier throws. Both bindings look under the content root
        // (view_fullscreen_video): this view's own id is the one its older child player has.
        val content = findViewById<View>(R.id.fullscreen_video_content)
        binding = FullscreenVideoBinding.bind(content)
        initViews()
        // Bound after initViews: on the views both forms handle (like, comment, profile, album
        // art, more, retry) the older screens' handlers are the ones set, as the only screens
        // showing this view are the older ones (setVideo(FeedVideo)).
        ButterKnife.bind(this, content)
        // Attaches the prepared, completion, error and touch callbacks to videoIxdenex, which
        // ButterKnife set just above.
        setupOlderPlayer()
    }

    // The older (ButterKnife) form of this view, as the older screens use it (UserIxdenexFragment,
    // UserFeedFragment): a FeedVideo played by its own LMVideoView, its info shown in the views
    // LMFullscreenVideoView_ViewBinding binds, player and taps reported to the two listeners.

    @JvmField var videoIxdenex: LMVideoView? = null
    @JvmField var imageBlurredThumbBackground: LMBlurImageView? = null
    @JvmField var imageThumbnail: ImageView? = null
    @JvmField var videoInfoPanel: View? = null
    @JvmField var actionMoreOption: View? = null
    @JvmField var labelCommentCount: TextView? = null
    @JvmField var labelLikeCount: TextView? = null
    @JvmField var iconLikeFlag: ImageView? = null
    @JvmField var iconComment: ImageView? = null
    @JvmField var feedItemStatusPanel: TextView? = null
    @JvmField var iconSoundState: ImageView? = null
    @JvmField var imageAlbumArt: LMCircleImageView? = null
    @JvmField var labelSong: TextView? = null
    @JvmField var labelCaption: TextView? = null
    @JvmField var labelSeeMore: TextView? = null
    @JvmField var labelUsername: TextView? = null
    @JvmField var imageUserProfile: CircleImageView? = null
    @JvmField var actionUserProfile: LMActionImageView? = null
    @JvmField var verifyBadge: ImageView? = null
    @JvmField var iconHeartAnimate: View? = null
    @JvmField var panelLoadError: View? = null
    @JvmField var actionRetry: View? = null
    @JvmField var fieldComment: EditText? = null
    @JvmField var actionSendComment: View? = null
    @JvmField var videoProgressLoading: View? = null
    @JvmField var videoProgressPlayback: ProgressBar? = null
    @JvmField var pauseOverlay: View? = null

    /**
     * Set by setVideo. While it is null, play, sendOlderAction and onRetryClicked do nothing.
     */
    private var feedVideo: FeedVideo? = null
    private var videoStateListener: VideoStateListener? = null
    private var actionListener: ActionListener? = null
    private var looping = false
    /**
     * True from stop(true) until loadOlderVideo runs again; play checks it to hand the path back
     * to the player.
     */
    private var released = false
    /**
     * Gates onDoubleTap. It is false by default, so double taps are not consumed unless enabled.
     */
    private var doubleTapEnabled = false
    private var imageScaleDownFactor = 1
    private val playbackTicker = ProgressTicker {
        val player = videoIxdenex
        val current = feedVideo
        // The fields are copied to locals so the null checks hold inside the block, and a duration
        // of 0 is skipped, which also avoids dividing by zero. Example: 3000 of 12000 ms sets the
        // bar to 3000 with max 12000 and reports 0.25.
        if (player != null && current != null && player.duration > 0) {
            videoProgressPlayback?.max = player.duration
            videoProgressPlayback?.progress = player.currentPosition
            videoStateListener?.onVideoProgress(current, player.currentPosition.toFloat() / player.duration)
        }
    }

    /** The older screens' video (null until setVideo); the feed model of bindVideo is [video]. */
    fun getVideo(): FeedVideo? = feedVideo

    /**
     * Hides the error panel, shows loading, renders info and thumbnails, then loads the path.
     * onRetryClicked calls this again with the same video.
     */
    fun setVideo(video: FeedVideo) {
        feedVideo = video
        panelLoadError?.visibility = View.GONE
        videoProgressLoading?.visibility = View.VISIBLE
        // info is optional. Without it the labels keep their previous text and both thumbnails get
        // a null URL.
        video.info?.let { updateVideoInfo(it) }
        imageThumbnail?.loadImage(video.info?.image)
        imageBlurredThumbBackground?.loadImage(video.info?.image)
        loadOlderVideo(video)
    }

    // A local copy plays before the remote one.
    private fun loadOlderVideo(video: FeedVideo) {
        // Cleared here so play() does not reload again until the next stop(true).
        released = false
        // The older player takes the place (and the taps) of the feed's player.
        binding.videoView.visibility = View.GONE
        videoIxdenex?.visibility = View.VISIBLE
        // The path is taken in this order: cachePath, then path, then info.video. If all are null
        // or empty, no path is set and the loading indicator stays up.
        val path = video.cachePath ?: video.path ?: video.info?.video
        if (!path.isNullOrEmpty()) {
            videoIxdenex?.setVideoPath(path)
        }
    }

    fun updateInfo(video: Video) = updateVideoInfo(video)

    fun updateVideoInfo(video: Video) {
        // Storing the Video in feedVideo.info lets onRetryClicked reuse the latest info. Likes and
        // comments go through formatDuration.
        feedVideo?.info = video
        labelUsername?.text = video.user?.username
        video.user?.image?.let { imageUserProfile?.loadProfileImage(it) }
        verifyBadge?.visibility = if (video.user?.isVerifed == true) View.VISIBLE else View.GONE
        labelCaption?.text = video.caption
        labelLikeCount?.text = formatDuration(video.likes.toLong())
        labelCommentCount?.text = formatDuration(video.comments.toLong())
        iconLikeFlag?.setImageResource(if (video.liked) R.drawable.ico_primary_like_active else R.drawable.ic_control_like_default)
        // INVISIBLE keeps the follow button's space while the owner is followed.
        actionUserProfile?.visibility = if (video.isFollowing) View.INVISIBLE else View.VISIBLE
        feedItemStatusPanel?.visibility = if (video.privacy) View.VISIBLE else View.GONE
    }

    fun setFollowing(following: Boolean, video: Video) {
        // Changes the caller's Video before re-rendering, so that object reflects the new follow
        // state afterwards.
        video.isFollowing = following
        updateVideoInfo(video)
    }

    fun setFollowEnabled(enabled: Boolean) {
        actionUserProfile?.isEnabled = enabled
    }

    fun setVideoStateListener(listener: VideoStateListener?) {
        videoStateListener = listener
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun setLooping(looping: Boolean) {
        // Read by the completion listener: when true, playback restarts from 0 instead of
        // reporting STATE_COMPLETED.
        this.looping = looping
    }

    fun setBlurFactor(factor: Int) {
        imageBlurredThumbBackground?.setBlurFactor(factor)
    }

    fun setImageScaleDownFactor(factor: Int) {
        imageScaleDownFactor = factor
    }

    fun setIndicatorsVisible(progressVisible: Boolean, soundVisible: Boolean) {
        videoProgressPlayback?.visibility = if (progressVisible) View.VISIBLE else View.GONE
        iconSoundState?.visibility = if (soundVisible) View.VISIBLE else View.GONE
    }

    fun setDoubleTapEnabled(enabled: Boolean) {
        doubleTapEnabled = enabled
    }

    fun play() {
        // Without a video, play does nothing. It hides the pause overlay, starts the player and
        // starts the ticker that feeds onVideoProgress.
        val current = feedVideo ?: return
        // A player that stop(true) released is given the video again.
        if (released) loadOlderVideo(current)
        pauseOverlay?.visibility = View.GONE
        videoIxdenex?.start()
        playbackTicker.start()
    }

    fun playVideo() = play()

    fun pauseVideo() = pause()

    /**
     * stopVideo releases the player, so the next play() reloads the path through loadOlderVideo.
     */
    fun stopVideo() = stop(true)

    fun pause() {
        // Pausing also stops the ticker, so no progress is reported while paused, and it shows the
        // pause overlay.
        videoIxdenex?.pause()
        playbackTicker.stop()
        pauseOverlay?.visibility = View.VISIBLE
    }

    /** Stops playback; with release the player lets go of the video and must be given it again. */
    fun stop(release: Boolean) {
        // Unlike pause, stop leaves the pause overlay as it is.
        playbackTicker.stop()
        if (release) {
            videoIxdenex?.stopPlayback()
            released = true
        } else {
            videoIxdenex?.pause()
        }
    }

    fun hideLoading() {
        // Called when the player is prepared and when it errors.
        videoProgressLoading?.visibility = View.GONE
    }

    private fun setupOlderPlayer() {
        // Does nothing when the layout has no videoIxdenex. The listeners capture this player
        // instance.
        val player = videoIxdenex ?: return
        player.setOnPreparedListener {
            hideLoading()
            feedVideo?.let { videoStateListener?.onVideoLoaded(it) }
        }
        player.setOnCompletionListener {
            // Looping seeks to 0 and starts again without stopping the ticker or notifying the
            // listener.
            if (looping) {
                player.seekTo(0)
                player.start()
            } else {
                playbackTicker.stop()
                videoStateListener?.onVideoStateChanged(STATE_COMPLETED)
            }
        }
        // Returns true to mark the error handled. The ticker stops, loading hides and the error
        // panel shows, from which onRetryClicked can start over through setVideo.
        player.setOnErrorListener { _, _, _ ->
            playbackTicker.stop()
            hideLoading()
            panelLoadError?.visibility = View.VISIBLE
            videoStateListener?.onVideoStateChanged(STATE_ERROR)
            true
        }
        val detector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            // Because this listener also handles double taps, GestureDetector delivers
            // onSingleTapConfirmed only when no second tap follows. A double tap therefore likes
            // the video without toggling playback.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (player.isPlaying) pause() else play()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (!doubleTapEnabled) return false
                // The heart fades from fully opaque to 0, then goes GONE with alpha reset to 1,
                // ready for the next double tap.
                iconHeartAnimate?.let { heart ->
                    heart.alpha = 1f
                    heart.visibility = View.VISIBLE
                    heart.animate().alpha(0f).withEndAction {
                        heart.visibility = View.GONE
                        heart.alpha = 1f
                    }
                }
                sendOlderAction(ACTION_LIKE, true)
                return true
            }

            override fun onDown(e: MotionEvent): Boolean = true
        })
        // A disabled view returns false without feeding the detector, so taps, likes and toggles
        // are all ignored while it is disabled.
        player.setOnTouchListener { _, event -> isEnabled && detector.onTouchEvent(event) }
    }

    // The tag R.id.tag_data tells the like's trackers whether it came by double tap.
    private fun sendOlderAction(action: Int, doubleTap: Boolean = false) {
        // Nothing is sent without a video or while the view is disabled. The tag is written before
        // the listener runs so the listener can read it, and every call overwrites it, so actions
        // not from a double tap store false.
        val current = feedVideo ?: return
        if (!isEnabled) return
        setTag(R.id.tag_data, doubleTap)
        actionListener?.onVideoAction(current, action)
    }

    /**
     * Each tap handler below maps to one ACTION_ code; the album art and the song label both send
     * ACTION_SONG.
     */
    fun onMoreOptionClicked() = sendOlderAction(ACTION_MORE)

    fun onCommentClicked() = sendOlderAction(ACTION_COMMENT)

    fun onLikesClicked() = sendOlderAction(ACTION_LIKES)

    fun onLikeIconClicked() = sendOlderAction(ACTION_LIKE)

    fun onStatusLabelClicked() = sendOlderAction(ACTION_STATUS)

    fun onSongAlbumArtClicked() = sendOlderAction(ACTION_SONG)

    fun onSongLabelClicked() = sendOlderAction(ACTION_SONG)

    fun onSeeMoreClicked() {
        // Expands the caption to unlimited lines and hides the see-more label; nothing is sent to
        // the listener.
        labelCaption?.maxLines = Int.MAX_VALUE
        labelSeeMore?.visibility = View.GONE
    }

    fun onUserClicked() = sendOlderAction(ACTION_USER)

    fun onActionUserClicked() = sendOlderAction(ACTION_FOLLOW)

    fun onRetryClicked() {
        // Restarts from setVideo, which hides the error panel, shows loading and loads the same
        // path order again.
        feedVideo?.let { setVideo(it) }
    }

    /** Player events of the older screens' video. */
    interface VideoStateListener {
        /**
         * Receives STATE_COMPLETED or STATE_ERROR from the player callbacks.
         */
        fun onVideoStateChanged(state: Int)
        fun onVideoLoaded(video: FeedVideo)
        /**
         * progress is the fraction of the duration played, from 0 toward 1, sent on each ticker
         * run.
         */
        fun onVideoProgress(video: FeedVideo, progress: Float)
    }

    /** Taps on the older screens' video, as one of the ACTION_ codes. */
    interface ActionListener {
        /**
         * action is one of the ACTION_ codes. For ACTION_LIKE, the view's R.id.tag_data tag says
         * whether it came from a double tap.
         */
        fun onVideoAction(video: FeedVideo, action: Int)
    }

    companion object {
        /**
         * Codes passed to VideoStateListener.onVideoStateChanged.
         */
        const val STATE_COMPLETED = 1
        const val STATE_ERROR = 2

        /**
         * Codes passed to ActionListener.onVideoAction; ACTION_SONG covers both the album art and
         * the song label.
         */
        const val ACTION_MORE = 1
        const val ACTION_COMMENT = 2
        const val ACTION_LIKES = 3
        const val ACTION_LIKE = 4
        const val ACTION_STATUS = 5
        const val ACTION_SONG = 6
        const val ACTION_USER = 7
        const val ACTION_FOLLOW = 8
    }
}
