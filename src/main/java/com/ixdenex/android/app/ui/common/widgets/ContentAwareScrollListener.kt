/*
 * Keeps a ContentAwareRecyclerView's refresh layout enabled or disabled on every scroll and fires
 * a one-shot load-more request when the list reaches its bottom.
 */
package com.ixdenex.android.app.ui.common.widgets

import androidx.recyclerview.widget.RecyclerView

class ContentAwareScrollListener(private val contentView: ContentAwareRecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Pull-to-refresh is only toggled for layout manager type 1; any other type keeps it disabled
        if (ContentAwareRecyclerView.getLayoutManagerType(contentView) == 1) {
            contentView.refreshLayout?.let {
                if (
                        !contentView.enableRefresh ||
                        contentView.isAtTop() && !it.canChildScrollUp()
                ) {
                    it.isEnabled = false
                } else {
                    it.isEnabled = true
                }
            }
        } else {
            contentView.refreshLayout?.let {
                it.isEnabled = false
            }
        }

        if (contentView.enableLoadMore) {
            val isAtBottom = contentView.isAtBottom()
            if (isAtBottom) {
                // The flag is cleared before calling onLoadMore so that the scroll events which
                // follow do not ask for the same page again. Other code must set enableLoadMore
                // back to true before another request can fire.
                contentView.enableLoadMore = false
                contentView.contentActionListener?.onLoadMore()
            }
        }

        super.onScrolled(recyclerView, dx, dy)
    }
}
