package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.R

/**
 * Function to sync the sort option with the current order and refresh the sort views
 */
internal fun syncSortOption(
    fragment: MyChannelFragment,
    orderBy: MyChannelOrderBy?
) {
    // A null order or an unrecognised value leaves mSortOption unchanged, but the sort title and
    // views below are still refreshed.
    when (orderBy?.currentOrderBy) {
        "lomotifs" -> fragment.mSortOption = R.id.sort_ixdenex_count
        "joined" -> fragment.mSortOption = R.id.sort_recently_joined
        "owner" -> fragment.mSortOption = R.id.sort_channel_you_own
        "members" -> fragment.mSortOption = R.id.sort_most_popular
        else -> {}
    }
    fragment.updateSortTitle()
    fragment.refreshSortOptions()
}
