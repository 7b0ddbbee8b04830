/*
 * Full-screen feed video view shown while posting: it wraps an inner video view and overlays the
 * owner's name and profile image, a follow button, a more-actions icon and a cover panel for
 * sensitive or blocked videos. setVideo must run first, since it stores the video that gates
 * playback, binds the player, sets up the follow button and binds the cover panel. Follow-button
 * state lives on the button itself: flagged keeps it hidden, isSelected marks a running follow
 * animation, and isEnabled blocks taps while it runs. Playback only starts when a video is set
 * that is neither sensitive nor blocked.
 */
package com.ixdenex.android.app.ui.screen.feed.posting

import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.invisible
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.ui.screen.feed.BaseLMFullscreenVideoView
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.player.MasterExoPlayer
import com.ixdenex.android.player.PlayerHolder
import com.ixdenex.android.databinding.ViewFeedWhilePostingBinding
import app.analytics.events.AnalyticsEvent
import app.user.currentUserId

class FeedWhilePostingFullScreenVideoView constructor(
    var onShowSensitiveContentClick: ((feedVideo: FeedVideo) -> Unit)? = null,
    var onSkipSensitiveContent: () -> Unit = {},
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayerHolder {
    // Holds the video from the last setVideo call; while it is null, enableContent is false and
    // playback cannot start.
    private var video: FeedVideo? = null
    // Inflated on first access and attached to this FrameLayout, so any member that touches
    // binding inflates the layout.
    private val binding: ViewFeedWhilePostingBinding by lazy {
        ViewFeedWhilePostingBinding.inflate(layoutInflater, this, true)
    }

    var videoStateListener: BaseLMFullscreenVideoView.FullscreenVideoListener? = null
        set(value) {
            field = value
            // Forwards the listener to the inner video view; assigning it before setVideo also
            // triggers inflation.
            binding.videoView.videoStateListener = field
        }

    // Satisfies PlayerHolder by exposing the inner video view's player.
    override fun getPlayer(): MasterExoPlayer = binding.videoView.masterExoPlayer

    var onFollowClick: ((user: User) -> Unit)? = null
    var onMoreActionClick: ((feedVideo: FeedVideo) -> Unit)? = null

    fun pausePlayback() {
        binding.videoView.pause()
    }

    fun resumePlayback() {
        // enableContent is also false before any setVideo call, so a resume with no video bound is
        // paused again at once.
        binding.videoView.resume()

        // If sensitive or blocked, pause it.
        if (!enableContent) pausePlayback()
    }

    fun startPlayback() {
        // Returns without starting when no video is set or the current one is sensitive or
        // blocked.
        if (!enableContent) return
        binding.videoView.start()
    }

    fun setVideo(feedVideo: FeedVideo) {
        video = feedVideo
        binding.videoView.setVideo(feedVideo)
        // Stops any follow animation left over from the previous video, so its end callback cannot
        // hide the button or swap the icon on the newly bound one.
        resetFollowState()

        binding.apply {
            feedVideo.info.user.let { user ->
                if (!user.username.isNullOrEmpty()) {
                    // A null or empty username shows as blank text.
                    txtProfile.text = user.username
                } else {
                    txtProfile.text = ""
                }

                txtFullName.text = feedVideo.info.user.name

                imageUserProfile.loadProfileImage(user.image)

                val current = currentUser()

                // Reset before the check; if currentUser() returns null, flagged stays false and
                // this block leaves the button's visibility unchanged.
                actionFollow.flagged = false

                // The follow button is hidden for the user's own videos and for staff
                if (current != null) {
                    // The current user's username is compared case-insensitively with the video
                    // owner's username.
                    if (!current.username.equals(
                            feedVideo.info.user.username,
                            true
                        ) && !current.isStaff
                    ) {
                        actionFollow.visible()
                        actionFollow.flagged = false
                    } else {
                        actionFollow.gone()
                        actionFollow.flagged = true
                    }
                }

                // Binds without animation: a followed owner hides the button at once, otherwise
                // the button is reset, shown unless flagged, and given the add icon.
                updateFollowState(feedVideo.info?.isFollowing ?: false, false)

                // Reads isFollowing when tapped, not when bound; nothing in this view changes that
                // field, so setFollowingState alone does not stop later callbacks.
                val followUser = {
                    if (!feedVideo.info.isFollowing) {
                        onFollowClick?.invoke(user)
                    }
                }

                imageUserProfile.setOnClickListener { followUser() }
                actionFollow.setOnClickListener { followUser() }

                iconActionMore.setOnClickListener { onMoreActionClick?.invoke(feedVideo) }
            }

            bindSensitiveContent(feedVideo)
        }
    }

    // Rotates the follow button, then fades it out once the rotation ends.
    private fun rotateFollowButton() {
        // Rotates 90 degrees over 250 ms, swaps to the unfollow icon, resets the rotation, then
        // starts the fade; taps are blocked from the start until resetFollowState re-enables the
        // button.
        ViewCompat.animate(binding.actionFollow)
            .rotation(90f)
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View) {
                    binding.actionFollow.isEnabled = false
                }

                override fun onAnimationEnd(view: View) {
                    binding.actionFollow.setImageResource(R.drawable.ic_unfollow_button)
                    binding.actionFollow.rotation = 0f
                    fadeOutFollowButton()
                }

                // Clearing isSelected on cancel lets a later animated follow update start the
                // sequence again.
                override fun onAnimationCancel(view: View) {
                    binding.actionFollow.isSelected = false
                }
            })
            .setDuration(250)
            .start()
    }

    private fun fadeOutFollowButton() {
        binding.actionFollow.apply {
            ViewCompat.animate(this)
                .alpha(0f)
                .setStartDelay(250)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View) {
                    }

                    // Leaves the button hidden but restored to the add icon, enabled and fully
                    // opaque, ready to be shown again if the owner is unfollowed.
                    override fun onAnimationEnd(view: View) {
                        this@apply.gone()
                        this@apply.setImageResource(R.drawable.ic_button_create_add)
                        resetFollowState()
                    }

                    override fun onAnimationCancel(view: View) {
                        this@apply.isSelected = false
                    }
                })
                .setDuration(100)
                .start()
        }
    }

    private fun resetFollowState() {
        binding.apply {
            actionFollow.apply {
                clearAnimation()
                // The listener is removed before cancel so the cancelled animation's callbacks do
                // not run.
                ViewCompat.animate(this).setListener(null).cancel()
                isEnabled = true
                isSelected = false
                rotation = 0f
                alpha = 1f
            }
        }
    }

    // True only when a video is set and it is neither sensitive nor blocked.
    private val enableContent: Boolean get() = video?.let { !it.info.isSensitiveContent && !it.info.isBlocked } ?: false

    private fun bindSensitiveContent(video: FeedVideo) {
        binding.apply {
            // Blocked videos get no more-actions icon.
            iconActionMore.visibility = if (!video.info.isBlocked) VISIBLE else GONE

            if (video.info.isSensitiveContent || video.info.isBlocked) {
                // The video image is shown behind the cover panel, with black as placeholder and
                // error.
                layoutSensitiveContent.ivBackgroundBlur.loadImage(
                    url = video.info.image,
                    error = com.ixdenex.android.R.color.black,
                    placeholder = com.ixdenex.android.R.color.black
                )

                layoutSensitiveContent.root.alpha = 1f
                layoutSensitiveContent.root.visible()

                // Blocked videos get the report message with no show or skip buttons; sensitive
                // ones get the warning text and both buttons.
                if (video.info.isBlocked) {
                    layoutSensitiveContent.btnShowContent.invisible()
                    layoutSensitiveContent.btnSkipContent.invisible()
                    layoutSensitiveContent.ivSensitive.setImageResource(com.ixdenex.android.R.drawable.ic_report)
                    layoutSensitiveContent.tvSensitiveContentTitle.text = context.getString(com.ixdenex.android.R.string.title_report_submitted)
                    layoutSensitiveContent.tvSensitiveContentDesc.text = context.getString(com.ixdenex.android.R.string.message_report_submitted)
                } else {
                    layoutSensitiveContent.btnShowContent.visible()
                    layoutSensitiveContent.btnSkipContent.visible()
                    layoutSensitiveContent.ivSensitive.setImageResource(com.ixdenex.android.R.drawable.ic_warning)
                    layoutSensitiveContent.tvSensitiveContentTitle.text = context.getString(com.ixdenex.android.R.string.feed_sensitive_content)
                    layoutSensitiveContent.tvSensitiveContentDesc.text = context.getString(com.ixdenex.android.R.string.feed_sensitive_content_desc)
                }
            } else {
                // Unrestricted videos load the plain background and remove the cover panel.
                imageBackground.loadImage(
                    url = video.info.image,
                    error = com.ixdenex.android.R.color.black,
                    placeholder = com.ixdenex.android.R.color.black
                )
                layoutSensitiveContent.root.gone()
            }

            // Listeners are replaced on every bind and capture the current video, so events always
            // carry the latest video's ID.
            layoutSensitiveContent.btnShowContent.setOnClickListener {
                // Tracks the event with the current user and video IDs before the callback runs
                // and the panel is hidden.
                Analytics.getEventTrackers().track(AnalyticsEvent.ViewSensitiveContent(currentUserId(), video.info.id))
                onShowSensitiveContentClick?.invoke(video)

                // Hide sensitive content
                hideSensitiveContent()
            }
            layoutSensitiveContent.btnSkipContent.setOnClickListener {
                Analytics.getEventTrackers().track(AnalyticsEvent.SkipSensitiveContent(currentUserId(), video.info.id))
                onSkipSensitiveContent()
            }
        }
    }

    // Hides the cover panel and calls startPlayback, which still only starts when enableContent is
    // true for the bound video.
    fun hideSensitiveContent() {
        binding.apply {
            layoutSensitiveContent.root.hide()
            // Trigger replay
            startPlayback()
        }
    }

    private fun updateFollowState(following: Boolean, animate: Boolean) {
        if (following) {
            if (animate) {
                // isSelected stops repeated true updates from restarting the rotation while it
                // runs.
                if (!binding.actionFollow.isSelected) {
                    binding.actionFollow.isSelected = true
                    rotateFollowButton()
                }
            } else {
                binding.actionFollow.apply {
                    clearAnimation()
                    gone()
                }
            }
        } else {
            resetFollowState()
            // flagged keeps the button hidden for the viewer's own videos and for staff.
            if (binding.actionFollow.flagged.not()) binding.actionFollow.visible()
            binding.actionFollow.setImageResource(R.drawable.ic_button_create_add)
        }
    }

    // Animated variant for callers reporting a follow result after binding.
    fun setFollowingState(isFollowing: Boolean) {
        updateFollowState(isFollowing, true)
    }
}
