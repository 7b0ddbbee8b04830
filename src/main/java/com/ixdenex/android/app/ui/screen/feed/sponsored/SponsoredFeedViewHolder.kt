/*
 * Holds one sponsored feed row in a RecyclerView, with the root layout being LMSponsoredFeed. At
 * construction it picks the video resize mode, may also constrain the video's aspect ratio, and
 * passes its callbacks into the layout. bindItem stores the model and binds the layout. payload
 * then builds a PlaybackPayload from both for the player, while itemView and edgeEffect come from
 * FeedItemViewHolder.
 */
package com.ixdenex.android.app.ui.screen.feed.sponsored

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.player.PlaybackPayload
import app.player.PlaybackPayloadProvider
import app.player.PlayerSurface
import app.ui.binding.SponsoredFeedBinding
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.debug.main.FeedAspectFitFakeReader
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.ui.screen.feed.main.FeedItemHolder
import com.ixdenex.android.app.ui.screen.feed.main.FeedItemViewHolder
import com.ixdenex.android.app.ui.screen.feed.main.FeedPlaybackState
import com.ixdenex.android.app.ui.screen.feed.main.SponsoredFeedUiModel
import androidx.dynamicanimation.animation.SpringAnimation

class SponsoredFeedViewHolder(
    private val binding: SponsoredFeedBinding,
    private val aspectRatio: String,
    private val onVideoStateChanged: (FeedPlaybackState) -> Unit,
    private val onAction: (FeedAction) -> Unit,
) : RecyclerView.ViewHolder(binding.root),
        PlaybackPayloadProvider,
        FeedItemHolder {

    /**
     * Supplies the FeedItemHolder members below.
     */
    private val feedItemHelper = FeedItemViewHolder(binding.root)

    private var currentUiModel: SponsoredFeedUiModel? = null

    /**
     * Throws NullPointerException until bindItem has run.
     */
    val uiModel: SponsoredFeedUiModel
        get() = currentUiModel!!

    init {
        // Fit mode leaves the layout constraints alone; otherwise the video fills its frame, and
        // the frame's shape comes from aspectRatio.
        if (FeedAspectFitFakeReader().read()) {
            binding.videoView.resizeMode = RESIZE_MODE_FIT
        } else {
            binding.videoView.resizeMode = RESIZE_MODE_FILL

            // clone copies the root's current constraints and applyTo writes them back, so only
            // the video_view ratio changes; aspectRatio goes straight to setDimensionRatio and
            // must use ConstraintLayout's ratio format, such as "9:16".
            ConstraintSet().apply {
                clone(binding.root)
                val currentAspectRatio = aspectRatio
                setDimensionRatio(R.id.video_view, currentAspectRatio)
                applyTo(binding.root)
            }
        }

        // Set once per holder, so every later bind of the layout reports through these same
        // lambdas.
        binding.root.apply {
            onAction = this@SponsoredFeedViewHolder.onAction
            onVideoStateChanged = this@SponsoredFeedViewHolder.onVideoStateChanged
        }
    }

    /**
     * The url comes from the layout's own model, so both this holder and its layout must already
     * be bound. playWhenReady is always true.
     */
    override val payload: PlaybackPayload get() = uiModel.let {
        PlaybackPayload(
            videoId = it.videoId,
            url = binding.root.data.videoUrl,
            playerType = PlayerSurface.Exo(binding.root.playerView),
            playWhenReady = true,
            playbackStateCallback = binding.root.playbackStateCallback
        )
    }

    fun bindItem(uiModel: SponsoredFeedUiModel) {
        // Stores the model before binding the layout; payload needs both to be set.
        this.currentUiModel = uiModel
        binding.root.bind(uiModel)
    }

    override val itemView: View
        get() = feedItemHelper.itemView

    override val edgeEffect: SpringAnimation
        get() = feedItemHelper.edgeEffect
}
