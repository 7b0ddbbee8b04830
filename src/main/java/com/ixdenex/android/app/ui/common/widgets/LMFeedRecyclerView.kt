package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.ui.screen.feed.LMBaseFullScreenVideoView
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView

class LMFeedRecyclerView : ContentAwareRecyclerView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i)

    /**
     * Returns the first attached child that is an enabled LMBaseFullScreenVideoView. It is null
     * when no child matches or there are no children.
     */
    val activeItem: LMBaseFullScreenVideoView?
        get() = (0 .. childCount.minus(1)).mapNotNull {
            getChildAt(it)
        }.firstOrNull { it is LMBaseFullScreenVideoView && it.isEnabled } as? LMBaseFullScreenVideoView

    // The older screens' form of this list (UserFeedFragment, VideoFeedFragment): its items are
    // LMFullscreenVideoViews showing FeedVideos, driven through their older API.

    private val olderItem: LMFullscreenVideoView?
        get() = activeItem as? LMFullscreenVideoView

    private fun olderItems(matches: (Video) -> Boolean): List<LMFullscreenVideoView> =
        (0 until childCount).mapNotNull { getChildAt(it) as? LMFullscreenVideoView }
            .filter { item -> item.getVideo()?.info?.let(matches) == true }

    fun setOrientation(orientation: Int) {
        layoutManager = LinearLayoutManager(context, orientation, false)
    }

    fun scrollToIndex(index: Int) {
        scrollToPosition(index)
    }

    fun playActiveItem() {
        olderItem?.play()
    }

    fun resumePlayback() = playActiveItem()

    /** Stops the active item; with release its player lets the video go (see LMFullscreenVideoView.stop). */
    fun pauseActiveItem(release: Boolean) {
        olderItem?.stop(release)
    }

    fun pausePlayback(release: Boolean) = pauseActiveItem(release)

    fun updateCommentCount(count: Int) {
        val item = olderItem ?: return
        item.getVideo()?.info?.let { it.comments = count; item.updateVideoInfo(it) }
    }

    fun updateCommentsCount(count: Int) = updateCommentCount(count)

    fun updateLikeCount(count: Int) {
        val item = olderItem ?: return
        item.getVideo()?.info?.let { it.likes = count; item.updateVideoInfo(it) }
    }

    fun updateLikesCount(count: Int) = updateLikeCount(count)

    fun setFollowEnabled(videoId: String, enabled: Boolean) {
        olderItems { it.id == videoId }.forEach { it.setFollowEnabled(enabled) }
    }

    fun setFollowing(following: Boolean, videoId: String) {
        olderItems { it.id == videoId }.forEach { item -> item.getVideo()?.info?.let { item.setFollowing(following, it) } }
    }

    /** The follow state of every shown video of the user with this id. */
    fun updateFollowState(following: Boolean, userId: String) {
        olderItems { it.user?.id == userId }.forEach { item -> item.getVideo()?.info?.let { item.setFollowing(following, it) } }
    }

    fun setFollowState(following: Boolean, video: Video) {
        olderItems { it.id == video.id }.forEach { item -> item.getVideo()?.info?.let { item.setFollowing(following, it) } }
    }

    fun resetFollowing(following: Boolean, video: Video) = setFollowState(following, video)

    // --- the members the older two-tab feed (feed/main VideoFeedFragment) calls ---

    /** Told which item the list settled on after a scroll. */
    interface FeedListListener {
        fun onActiveItemChanged(position: Int)
    }

    private var feedListListener: FeedListListener? = null
    private var snapVisibilityThreshold = 0f

    fun setListener(listener: FeedListListener?) {
        feedListListener = listener
    }

    /** The share of an item that must be in view for it to become the active item when the list settles. */
    fun setSnapVisibilityTriggerThreshold(threshold: Float) {
        snapVisibilityThreshold = threshold
    }

    /** Shows the video of this id again, with its follow button enabled or not. */
    fun refreshItem(videoId: String, followEnabled: Boolean) {
        olderItems { it.id == videoId }.forEach { item ->
            item.getVideo()?.info?.let { item.updateVideoInfo(it) }
            item.setFollowEnabled(followEnabled)
        }
    }

    /**
     * When the list settles, the video view most in view (at least the threshold's share) becomes
     * the active (enabled) item; the others are stopped and disabled.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        var best: LMBaseFullScreenVideoView? = null
        var bestShare = snapVisibilityThreshold
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? LMBaseFullScreenVideoView ?: continue
            if (child.height == 0) continue
            val share = (minOf(child.bottom, height) - maxOf(child.top, 0)).coerceAtLeast(0).toFloat() / child.height
            if (share >= bestShare && (best == null || share > bestShare)) {
                best = child
                bestShare = share
            }
        }
        val active = best ?: return
        if (active === activeItem) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? LMBaseFullScreenVideoView ?: continue
            if (child !== active) (child as? LMFullscreenVideoView)?.stop(false)
            child.isEnabled = child === active
        }
        feedListListener?.onActiveItemChanged(getChildAdapterPosition(active))
    }
}
