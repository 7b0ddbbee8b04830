package com.ixdenex.android.app.ui.screen.channels.main.post.list.rvadapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Puts [spacingDp] (in dp) between consecutive posts; the first post gets no space above it.
 */
class ChannelPostSpacingDecoration(context: Context, spacingDp: Int) : RecyclerView.ItemDecoration() {

    private val spacingPx = (spacingDp * context.resources.displayMetrics.density).roundToInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacingPx
        }
    }
}
