/*
 * Switches a recycler view between a vertical list and a three-column grid, each paired with its
 * own spacing decoration. Both layout managers and both decorations are created once per view and
 * reused on every switch, and each switch calls removeAllItemDecorations before adding the
 * decoration for the new type.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ViewType
import com.ixdenex.android.app.util.dpToPx

class LayoutSwitchingRecyclerView : ContentAwareRecyclerView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * These initializers run after the super constructor, so context is already available here.
     */
    private var linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    private var gridLayoutManager = GridLayoutManager(context, 3)
    private var listDecoration: RecyclerView.ItemDecoration =
        ListSpacingItemDecoration(
            context.dpToPx(8f),
            RecyclerView.VERTICAL,
            true
        )
    private var gridDecoration: RecyclerView.ItemDecoration =
        GridSpacingItemDecoration(
            3,
            context.dpToPx(4f),
            true,
            0
        )

    fun setViewType(viewType: ViewType) {
        when (viewType) {
            ViewType.LIST -> {
                layoutManager = linearLayoutManager
                removeAllItemDecorations()
                addItemDecoration(listDecoration)
            }
            ViewType.GRID -> {
                layoutManager = gridLayoutManager
                removeAllItemDecorations()
                addItemDecoration(gridDecoration)
            }
            // INVALID leaves the current layout manager and decorations untouched.
            ViewType.INVALID -> {}
        }
    }
}
