/*
 * Shows a single sponsored video item in the feed. bind() stores the model, then fills the avatar,
 * background, username, advertisement label and an optional footer button. The player reports its
 * events to playbackStateCallback, which switches the play icon, loading spinner and error group
 * and passes FeedPlaybackState values to onVideoStateChanged. Taps on the video go through
 * videoViewTracker and then to onAction. The binding exists only after inflation finishes, and
 * data is only set once bind() has run, so both must happen before any player event or tap reaches
 * this view.
 */
package com.ixdenex.android.app.ui.screen.feed.sponsored

import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import analytics.Analytics
import app.analytics.events.AnalyticsEvent
import app.player.PlaybackListener
import app.player.PlaybackState
import app.ui.binding.SponsoredFeedBinding
import app.user.currentUserId
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.setSingleAndDoubleTapListeners
import com.ixdenex.android.app.ui.screen.feed.VideoViewTracker
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.ui.screen.feed.main.FeedPlaybackState
import com.ixdenex.android.app.ui.screen.feed.main.SponsoredFeedUiModel
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import kotlin.math.roundToInt

class LMSponsoredFeed @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in onFinishInflate; any access before inflation completes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SponsoredFeedBinding

    private var currentData: SponsoredFeedUiModel? = null

    /**
     * Non-null view of currentData that throws NullPointerException until bind() has run; the tap
     * handler and every callback method that reads it depend on that.
     */
    val data: SponsoredFeedUiModel
        get() = currentData!!

    /**
     * Defaults are no-ops; SponsoredFeedViewHolder replaces both in its init block.
     */
    var onAction: (FeedAction) -> Unit = {}

    var onVideoStateChanged: (FeedPlaybackState) -> Unit = {}

    /**
     * Decides whether a single tap is treated as pause or resume; the only code that writes it is
     * onMutedChanged.
     */
    private var videoPlaying = false

    private val videoViewTracker = VideoViewTracker()

    /**
     * Handed to the player through the view holder's PlaybackPayload, so these methods run only
     * for the item bound at that time.
     */
    val playbackStateCallback = object : PlaybackListener {
        override fun onPause() {
            binding.ivPlay.makeGone()
            binding.ivPlay.disableView()
            binding.groupError.makeVisible()
            binding.progressLoading.makeGone()

            onVideoStateChanged.invoke(FeedPlaybackState.LoadError(data))
        }

        override fun onPlay() {
            onVideoStateChanged.invoke(FeedPlaybackState.Finished(data))
        }

        override fun onEnded() {}
        override fun onProgress(position: Int, duration: Int) {}
        override fun onFinishedState(previousPrepareState: PlaybackState.Finished) {}

        override fun onBufferingChanged(buffering: Boolean) {
            // The playing flag is read before onPlayerStop, so Stopped carries the tracker's value
            // from before this stop; the tracker is told to stop on every change, but the event is
            // sent only when buffering turns off.
            val isPlaying = videoViewTracker.isPlayingVideo(data.videoId)
            videoViewTracker.onPlayerStop(data.videoId)
            if (!buffering)
                onVideoStateChanged.invoke(FeedPlaybackState.Stopped(data, isPlaying))
        }

        override fun onMutedChanged(muted: Boolean) {
            videoPlaying = muted
            binding.ivPlay.setVisibility(if (!muted) View.VISIBLE else View.GONE)
        }

        override fun onStart() {
            videoViewTracker.onPlayerStart(data.videoId)
            binding.progressLoading.makeGone()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
            // A false value changes nothing, so the spinner stays until onStart, onFinished or
            // onPause hides it.
            if (playWhenReady) {
                binding.progressLoading.makeVisible()
                binding.ivPlay.makeGone()
                binding.groupError.makeGone()
            }
        }

        override fun onFinished(prepareState: PlaybackState.Finished) {
            binding.groupError.makeGone()
            // Turns the play icon back on after onPause disabled it.
            binding.ivPlay.enableView()
            binding.progressLoading.makeGone()
            onVideoStateChanged.invoke(FeedPlaybackState.Ready(data, prepareState))
        }
    }

    /**
     * The holder wraps this in PlayerSurface.Exo for the payload.
     */
    val playerView: StyledPlayerView
        get() = binding.videoView

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds to this view itself, because the holder uses binding.root as this class.
        binding = SponsoredFeedBinding.bind(this)

        setupViews()
    }

    fun setupViews() {
        setupVideoView()
    }

    /**
     * Double taps are ignored; single taps log to the tracker before sending the action, using the
     * data that is bound at the time of the tap.
     */
    private fun setupVideoView() = with(binding) {
        videoView.setSingleAndDoubleTapListeners(
            singleClick = {
                if (videoPlaying) {
                    videoViewTracker.onTapPause(data.videoId)
                    onAction.invoke(FeedAction.PauseClicked(data))
                } else {
                    videoViewTracker.onTapResume(data.videoId)
                    onAction.invoke(FeedAction.PlayClicked(data))
                }
            },
            doubleClick = {}
        )
    }

    /**
     * Called again for each recycled item, so every view and listener set here is overwritten for
     * the new model.
     */
    fun bind(uiModel: SponsoredFeedUiModel) {
        this.currentData = uiModel
        // Example: needBottomPadding true gives padding_48dp rounded to whole pixels; false resets
        // it to 0, so a recycled view keeps no earlier padding.
        binding.content.updatePadding(
            bottom = if (uiModel.needBottomPadding) { context.resources.getDimension(R.dimen.padding_48dp).roundToInt() }
            else 0
        )
        binding.ivAvatar.loadProfileImage(uiModel.avatarUrl)
        binding.backgroundImage.loadImage(
            uiModel.backgroundUrl,
            placeholder = R.color.black,
            error = R.color.black,
            requestOptions = RequestOptions.centerCropTransform()
        )
        binding.tvUsername.setText(uiModel.owner.name)
        binding.tvBottomInfo.setText(context.getString(R.string.label_advertisement))
        binding.iconActionRetry.setClickListener {
            onAction.invoke(FeedAction.Empty)
        }
        setupFooterCTA(uiModel)
    }

    private fun setupFooterCTA(model: SponsoredFeedUiModel) {
        // A null or blank deeplink hides and disables the button and returns early, so no click
        // listener is set and no appear event is tracked.
        val deeplinkAvailable = !model.footerDeeplink.isNullOrBlank()
        binding.buttonFooter.isEnabled = deeplinkAvailable
        binding.buttonFooter.isVisible = deeplinkAvailable
        if (!deeplinkAvailable) return

        // Null or blank button text falls back to the buy-now label.
        binding.buttonFooter.text = model.footerDeeplinkText?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.label_buy_now)
        // The listener uses the model passed to this call, not currentData.
        binding.buttonFooter.setClickListener {
            Analytics.getEventTrackers()
                .track(VideoFeedEvent.BannerAdEvent.PinnedAdClickEvent(model.videoId, model.footerDeeplink))
            model.footerDeeplink?.let {
                onAction.invoke(FeedAction.SponsorDeeplinkClicked(it))
            }
        }
        // Tracked on each bind that shows the button, so binding the same item again tracks it
        // again.
        Analytics.getEventTrackers().track(
            AnalyticsEvent.SponsoredVideoCampaignCTAAppear(video = model, userId = currentUserId())
        )
    }
}
