/*
 * Builds the next explore UI model from the previous one by putting mutableList into the list
 * field for the section named by state. In the CATEGORY case it also replaces
 * categoryAndChannelList. Every other field is copied from previousValue unchanged.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList

internal class LeaveChannelUiState(
    private val state: ExploreChannelViewModel.State,
    private val previousValue: ExploreChannelUiModel,
    private val mutableList: MutableList<ExploreChannel>,
    private val categoryAndChannelList: MutableList<SeeAllCategoryList>
) : () -> ExploreChannelUiModel {
    override fun invoke() = when (state) {
        ExploreChannelViewModel.State.CATEGORY -> previousValue.copy(
            categoryList = mutableList,
            categoryAndChannelList = categoryAndChannelList
        )
        ExploreChannelViewModel.State.TRENDING -> previousValue.copy(trendingList = mutableList)
        ExploreChannelViewModel.State.FORYOU -> previousValue.copy(forYouList = mutableList)
        ExploreChannelViewModel.State.MORE -> previousValue.copy(forYouMoreList = mutableList)
    }
}
