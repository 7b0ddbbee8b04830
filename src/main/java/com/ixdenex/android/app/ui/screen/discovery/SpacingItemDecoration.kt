/*
 * Spaces grid or list items evenly: each item gets half the spacing on every side, and the
 * RecyclerView gets the other half as padding.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private var spacing: Int, private var spanCount: Int = 2) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val big = spacing / 2
        // The parent gets half the spacing as padding so outer gaps match inner ones
        if (parent.paddingLeft != big) {
            parent.setPadding(
                big,
                big,
                spacing / 2,
                spacing / 2
            )
            parent.clipToPadding = false
        }

        outRect.top = spacing / 2
        outRect.bottom = spacing / 2
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }
}
