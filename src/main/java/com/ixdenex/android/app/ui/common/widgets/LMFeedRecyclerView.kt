package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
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

    // The user feed's (UserFeedFragment) snapping: once a scroll settles, the item shown for at
    // least the threshold's share of its height becomes the one active (enabled) item, the one
    // before it stops, and the listener hears of the new one.

    /** Hears of the item that became the list's active one. */
    interface ActiveItemListener {
        fun onActiveItemChanged(item: LMFullscreenVideoView)
    }

    private var snapThreshold = 0f
    private var activeItemListener: ActiveItemListener? = null
    private var snapHelper: PagerSnapHelper? = null

    fun setSnapVisibilityTriggerThreshold(threshold: Float) {
        snapThreshold = threshold
        if (snapHelper == null) {
            snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(this) }
            addOnScrollListener(object : OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == SCROLL_STATE_IDLE) settleActiveItem()
                }
            })
        }
    }

    fun setListener(listener: ActiveItemListener?) {
        activeItemListener = listener
    }

    private fun settleActiveItem() {
        val rect = Rect()
        val items = (0 until childCount).mapNotNull { getChildAt(it) as? LMFullscreenVideoView }
        val shown = items.maxByOrNull { if (it.height > 0 && it.getLocalVisibleRect(rect)) rect.height().toFloat() / it.height else 0f }
            ?.takeIf { it.height > 0 && it.getLocalVisibleRect(rect) && rect.height().toFloat() / it.height >= snapThreshold }
            ?: return
        val previous = olderItem
        items.forEach { it.isEnabled = it === shown }
        if (shown !== previous) {
            previous?.stop(false)
            activeItemListener?.onActiveItemChanged(shown)
        }
    }
}
