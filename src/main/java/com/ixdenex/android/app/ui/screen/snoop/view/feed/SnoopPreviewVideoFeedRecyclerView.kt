/*
 * Drives a snapping feed of LMSnoopPreviewVideoDisplayView children, using each child's enabled
 * flag to mark the active item. updateActiveItemState enables and starts the centred child and
 * disables the others. getActiveItem then returns the first enabled child. The stats and comment
 * methods act on that child only when its entry id matches the id they are given.
 * getActiveItemLenient instead takes the first display child whatever its state. Only currently
 * attached children are visited.
 */
package com.ixdenex.android.app.ui.screen.snoop.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.model.pojo.Comment
import com.ixdenex.android.app.ui.screen.snoop.view.CommentAdapter
import com.ixdenex.android.snappingrecyclerview.SnappingRecyclerView

class SnoopPreviewVideoFeedRecyclerView : SnappingRecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Leaves the child at findCenteredItemIndex as the only enabled display child, which is the
     * state getActiveItem depends on.
     */
    fun updateActiveItemState() {
        val childCount = childCount
        if (childCount > 0) {
            val activeItemIndex = findCenteredItemIndex()
            (getChildAt(activeItemIndex) as? LMSnoopPreviewVideoDisplayView)?.apply {
                isEnabled = true
                startPlayer()
            }
            for (i in 0 until childCount) {
                if (i != activeItemIndex) {
                    (getChildAt(i) as? LMSnoopPreviewVideoDisplayView)?.apply {
                        isEnabled = false
                        setPlaybackActive(true)
                    }
                }
            }
        }
    }

    fun updateActiveEntry(entry: ACIxdenexInfo) {
        val item = getActiveItem()
        item?.video?.entry?.apply {
            // Stats are applied only when both ids are non-null and equal, so an update for
            // another entry leaves the active item unchanged.
            if (entry.id != null && this.id != null && entry.id == this.id) {
                item.setEntryStats(entry)
            }
        }
    }

    fun addComment(id: String, comment: Comment) {
        val item = getActiveItem()
        item?.video?.entry?.apply {
            if (this.id != null &&
                id == this.id) {
                (item.commentsAdapter as? CommentAdapter)?.let {
                    it.addComment(comment)
                    // Reports the last adapter position as inserted and scrolls the comment list
                    // to it.
                    it.notifyItemInserted(it.itemCount - 1)
                    item.setCommentListVisible(it.itemCount > 0)
                    item.scrollCommentList(it.itemCount - 1, true)
                }
            }
        }
    }

    fun setComments(entryId: String?, comments: List<Comment>?, showHeader: Boolean, replace: Boolean) {
        val item = getActiveItem()
        item?.video?.entry?.apply {
            if (entryId != null) {
                if (this.id != null &&
                    entryId == this.id) {
                    (item.commentsAdapter as? CommentAdapter)?.let {
                        item.setCommentFieldEnabled(true)
                        // When replacing, an adapter that already has rows is left unchanged, and
                        // only the comment field gets enabled.
                        if (replace && it.itemCount > 0) return
                        it.hasHeader = showHeader
                        if (replace) {
                            it.setComments(comments)
                        } else {
                            it.appendComments(comments)
                        }
                        it.notifyDataSetChanged()
                        item.setCommentListVisible(it.itemCount > 0)
                        // Replacing scrolls to the last row. Appending scrolls to the number of
                        // appended comments, plus one for a header: 5 comments with a header gives
                        // index 6, and null comments give 0.
                        var scrollIndex: Int
                        if (replace) {
                            scrollIndex = it.itemCount - 1
                        } else {
                            scrollIndex = comments?.size ?: 0
                            if (showHeader) scrollIndex++
                        }
                        item.scrollCommentList(scrollIndex, false)
                    }
                }
            }
        }
    }

    /**
     * Every attached display child ends up disabled, so getActiveItem returns null until
     * updateActiveItemState runs again.
     */
    fun setCommentPanelsExpanded(expanded: Boolean) {
        val childCount = childCount
        for (i in 0 until childCount) {
            (getChildAt(i) as? LMSnoopPreviewVideoDisplayView)?.apply {
                setPlaybackActive(expanded)
                isEnabled = false
            }
        }
    }

    fun stopAllVideos() {
        val childCount = childCount
        for (i in 0 until childCount) {
            (getChildAt(i) as? LMSnoopPreviewVideoDisplayView)?.apply {
                setPlayerEnabled(false)
                pausePlayer()
            }
        }
    }

    fun updateComment(id: String, comment: Comment) {
        val item = getActiveItem()
        item?.video?.entry?.apply {
            if (this.id != null &&
                id == this.id) {
                (item.commentsAdapter as? CommentAdapter)?.let {
                    // A negative index means the comment is not in the adapter. In that case no
                    // change is notified, but the visibility update and the scroll still run.
                    var index = it.indexOfComment(comment)
                    // The header row shifts every comment position by one
                    if (it.hasHeader && index >= 0) index++
                    if (index >= 0) {
                        it.notifyItemChanged(index)
                    }
                    item.setCommentListVisible(it.itemCount > 0)
                    item.scrollCommentList(it.positionOf(comment), true)
                }
            }
        }
    }

    /**
     * Uses the lenient lookup, so it still reaches a display child after setCommentPanelsExpanded
     * has disabled all of them.
     */
    fun setActiveVideoPlaying(play: Boolean) {
        val item = getActiveItemLenient()
        item?.setPlayerEnabled(play)
    }


    /**
     * Returns null when no display child is enabled, and the stats and comment methods above then
     * do nothing.
     */
    fun getActiveItem(): LMSnoopPreviewVideoDisplayView? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is LMSnoopPreviewVideoDisplayView) {
                if (childView.isEnabled) {
                    return childView
                }
            }
        }
        return null
    }

    /**
     * Returns the first LMSnoopPreviewVideoDisplayView child regardless of whether it is enabled,
     * or null if there is none.
     */
    fun getActiveItemLenient(): LMSnoopPreviewVideoDisplayView? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is LMSnoopPreviewVideoDisplayView) {
                return childView
            }
        }
        return null
    }

    fun setActiveVideoCommentPanelVisibility(visibility: Int) {
        getActiveItemLenient()?.apply {
            setCommentPanelVisibility(visibility)
            // The spacer takes icon_tiny_3 when the panel is VISIBLE or INVISIBLE and padding_12dp
            // only when it is GONE.
            setCommentSpacerHeight(this@SnoopPreviewVideoFeedRecyclerView.resources.getDimensionPixelSize(if (visibility != View.GONE) R.dimen.icon_tiny_3 else R.dimen.padding_12dp))
        }
    }
}
