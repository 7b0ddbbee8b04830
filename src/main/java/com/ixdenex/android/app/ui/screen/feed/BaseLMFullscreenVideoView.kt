package com.ixdenex.android.app.ui.screen.feed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.PlaybackException
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.player.ExoPlayerHelper
import com.ixdenex.android.player.MasterExoPlayer
import app.ui.binding.BaseIxdenexViewBinding

class BaseLMFullscreenVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @set:JvmName("assignVideo")
    var video: FeedVideo? = null

    var videoStateListener: VideoStateListener? = null
    var onActionListener: OnActionListener? = null
    /**
     * Inflated on first access and attached to this view. Reading masterExoPlayer triggers it, so
     * there are no child views until then.
     */
    private val binding: BaseIxdenexViewBinding by lazy {
        BaseIxdenexViewBinding.inflate(LayoutInflater.from(context), this, true)
    }


    val masterExoPlayer: MasterExoPlayer
        get() = binding.videoView

    private val videoViewTracker = VideoViewTracker()

    var playbackEnabled: Boolean = true

    // The shared player's events for this item, handed on as this video's callbacks.
    private val playerListener = object : ExoPlayerHelper.PlayerListener {
        override fun onFirstReady() {
            (videoStateListener as? FullscreenVideoListener)?.onVideoReady(video)
        }

        override fun onEnded() {
            (videoStateListener as? FullscreenVideoListener)?.onVideoCompleted(video, adapterPosition())
        }

        override fun onError(error: PlaybackException?) {
            (videoStateListener as? FullscreenVideoListener)?.onVideoError(video, error)
        }
    }

    /**
     * The playback url goes to this item's MasterExoPlayer, which MasterExoPlayerHelper loads when
     * it prepares the item; nothing is loaded here.
     */
    fun setVideo(feedVideo: FeedVideo) {
        video = feedVideo
        masterExoPlayer.url = feedVideo.info?.playbackUrl.orEmpty()
        masterExoPlayer.listener = playerListener
    }

    fun start() {
        if (!playbackEnabled) return
        masterExoPlayer.playWhenReady = true
        videoViewTracker.onPlayerStart(video?.info?.id)
    }

    fun pause() {
        masterExoPlayer.playWhenReady = false
        videoViewTracker.onPlayerStop(video?.info?.id)
    }

    // A rebound item plays again only while playback is enabled.
    fun resume() {
        masterExoPlayer.playWhenReady = playbackEnabled
        if (playbackEnabled) videoViewTracker.onPlayerStart(video?.info?.id)
    }

    // The position of the list item holding this view, or NO_POSITION outside a RecyclerView.
    private fun adapterPosition(): Int {
        var child: View = this
        var parent = child.parent
        while (parent is View && parent !is RecyclerView) {
            child = parent
            parent = child.parent
        }
        return (parent as? RecyclerView)?.getChildAdapterPosition(child) ?: RecyclerView.NO_POSITION
    }

    interface VideoStateListener

    /**
     * The playback callbacks a full-screen video list receives from its items (FeedWhilePosting
     * screen): item clicks with the positions to track, progress, ready, completion and errors.
     */
    interface FullscreenVideoListener : VideoStateListener {
        fun onVideoItemClick(view: View, video: FeedVideo?, pagePosition: Int, absolutePosition: Int, completed: Boolean)
        fun onVideoCompleted(video: FeedVideo?, position: Int)
        fun onVideoProgress(video: FeedVideo?, position: Long)
        fun onVideoReady(video: FeedVideo?)
        fun onVideoError(video: FeedVideo?, error: PlaybackException?)
    }

    interface OnActionListener

}
