/*
 * Binds one regular feed video to a FeedItemBinding whose root view does the drawing and playback,
 * and exposes the bound item to the player through a PlaybackPayload. The constructor fixes the
 * player and surface views to the given aspect ratio once and hands the action and state callbacks
 * to the root view; after that, bind or bindWithPayloads stores the current item, and the playback
 * methods simply forward to the root view. Members that read the item need a bind first.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.debug.main.FeedAspectFitFakeReader
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag
import app.ui.binding.FeedItemBinding
import app.player.PlaybackPayload
import app.player.PlaybackPayloadProvider
import app.player.PlayerSurface
import ui.BaseViewHolder
import androidx.dynamicanimation.animation.SpringAnimation

class FeedVideoViewHolder(
    private val binding: FeedItemBinding,
    private val aspectRatio: String,
    private val templateFlag: TemplateFlag,
    private val onVideoStateChanged: (FeedPlaybackState) -> Unit,
    private val onAction: (action: FeedAction) -> Unit
) : BaseViewHolder<FeedVideoUiModel>(binding.root),
    PlaybackPayloadProvider,
    FeedItemHolder {

    private val playbackHelper = FeedItemViewHolder(binding.root)
    /**
     * Null until the first bind; item and payload dereference it with !!, so reading them earlier
     * throws a NullPointerException.
     */
    private var currentItem: FeedVideoUiModel? = null

    override val itemView: View
        get() = playbackHelper.itemView

    override val edgeEffect: SpringAnimation
        get() = playbackHelper.edgeEffect

    /**
     * Live streams are played on the surface view and every other video on the ExoPlayer view,
     * both using the stream URL of the bound item.
     */
    override val payload: PlaybackPayload
        get() = PlaybackPayload(
            videoId = currentItem!!.videoId,
            url = currentItem!!.streamUrl,
            playerType = if (currentItem!!.isLivestream)
                PlayerSurface.IVS(binding.surfaceView) else
                PlayerSurface.Exo(binding.exoplayerView),
            playWhenReady = currentItem!!.shouldPlay,
            playbackStateCallback = binding.root.playbackStateCallback
        )

    val item: FeedVideoUiModel
        get() = currentItem!!

    val isVideoReady: Boolean
        get() = currentItem!!.isPrivate

    init {
        val shouldAspectFit = FeedAspectFitFakeReader().read()
        binding.root.apply {
            val set = ConstraintSet()
            set.clone(this)
            // Fill mode needs the player view constrained to the given aspect ratio
            if (shouldAspectFit) {
                binding.exoplayerView.setResizeMode(0)
            } else {
                set.setDimensionRatio(R.id.exoplayer_view, aspectRatio)
                binding.exoplayerView.setResizeMode(3)
            }
            // The surface view takes the aspect ratio in both modes, and nothing changes on screen
            // until applyTo copies the cloned constraints back.
            set.setDimensionRatio(R.id.surface_view, aspectRatio)
            set.applyTo(this)

            this.onAction = this@FeedVideoViewHolder.onAction
            this.onVideoStateChanged = this@FeedVideoViewHolder.onVideoStateChanged
        }
    }

    override fun bind(data: FeedVideoUiModel) {
        currentItem = data
        binding.root.bind(data, templateFlag)
    }

    /**
     * Only the first payload is passed on and the rest are ignored; an empty list makes first()
     * throw NoSuchElementException.
     */
    fun bindWithPayloads(data: FeedVideoUiModel, payloads: List<Any>) {
        currentItem = data
        binding.root.bindPayload(data, payloads.first())
    }

    fun release() {
        binding.root.release()
    }

    fun pausePlayback() {
        binding.root.pause()
    }

    fun resumePlayback() {
        binding.root.resume()
    }

    fun startPlayback() {
        binding.root.play()
    }

    fun stopPlayback() {
        binding.root.stop()
    }

    /** Binds the current item again (after its model changed elsewhere, e.g. a like in full screen). */
    fun refresh() {
        currentItem?.let { bind(it) }
    }

    /** The share icon turns into the preferred sharing app's icon once the video was shared. */
    fun onShared() {
        binding.root.showLikeAnimation()
    }

    fun showLikeAnimation() {
        binding.root.playLikeAnimation()
    }

    fun showSuperLikeAnimation() {
        binding.root.playSuperLikeAnimation()
    }
}
