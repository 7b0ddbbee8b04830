package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.entity.common.LoadListAction

/**
 * Member of [MyChannelFragment] that asks its view model to load more content.
 */
class MyChannelLoadMoreAction(private val fragment: MyChannelFragment) : () -> Unit {

    override fun invoke() {
        loadMore()
    }

    /**
     * Asks the view model for the next page; invoke() follows the same path.
     */
    fun loadMore() {
        fragment.viewModel.loadMoreUserChannels()
    }
}
