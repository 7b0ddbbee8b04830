/*
 * Builds the next explore UI model after a channel changes by putting mutableList into the list
 * field for the section named by state and copying every other field from previousValue. For
 * CATEGORY it also replaces categoryAndChannelList, so both category views change together. Its
 * branches match LeaveChannelUiState case for case. Because the when covers every State, a new
 * state will not compile until it gets a branch here.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList

internal class UpdateChannelUiState(
    private val state: ExploreChannelViewModel.State,
    private val previousValue: ExploreChannelUiModel,
    private val mutableList: MutableList<ExploreChannel>,
    private val categoryAndChannelList: MutableList<SeeAllCategoryList>
) : () -> ExploreChannelUiModel {
    override fun invoke() = when (state) {
        ExploreChannelViewModel.State.CATEGORY -> previousValue.copy(
            categoryList = mutableList,
            categoryAndChannelList = categoryAndChannelList
        ) // Category
        ExploreChannelViewModel.State.TRENDING -> previousValue.copy(trendingList = mutableList) // Trending
        ExploreChannelViewModel.State.FORYOU -> previousValue.copy(forYouList = mutableList) // For You
        ExploreChannelViewModel.State.MORE -> previousValue.copy(forYouMoreList = mutableList) // For You More
    }
}
