/*
 * Wraps a two-column grid of community channels in a FrameLayout, building the grid, its adapter
 * and a listener bridge once from the init block. Join-button taps from the adapter pass through
 * an anonymous listener to this view's own actionListener. That listener is read at tap time, so
 * callers may set it after construction.
 */
package com.ixdenex.android.app.ui.screen.social.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.social.community.UserCommunityAdapter.ChannelActionListener
import com.ixdenex.android.domain.entity.social.channels.UGChannel

class UserCommunityPageView(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int
    ) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var communityGrid: RecyclerView
    private lateinit var adapter: UserCommunityAdapter

    /**
     * Receives join-button taps from every row of the grid, and while it is null they are dropped.
     */
    var actionListener: ChannelActionListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // This frame supplies the layout params; the view is attached to it below.
        val view: View = inflater.inflate(R.layout.page_item_signup_community, this, false)

        communityGrid = view.findViewById(R.id.grid_community)

        adapter = UserCommunityAdapter()
        adapter.actionListener = object : ChannelActionListener {
            override fun onAction(view: View, channel: UGChannel) {
                actionListener?.onAction(view, channel)
            }
        }
        communityGrid.adapter = adapter
        // The grid shows two columns.
        communityGrid.layoutManager = GridLayoutManager(context, 2)

        addView(view)
    }
}
