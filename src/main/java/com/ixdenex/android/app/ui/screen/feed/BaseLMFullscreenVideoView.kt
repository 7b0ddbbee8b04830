package com.ixdenex.android.app.ui.screen.feed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.player.MasterExoPlayer
import app.ui.binding.BaseIxdenexViewBinding

class BaseLMFullscreenVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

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

    interface VideoStateListener

    interface OnActionListener

}
