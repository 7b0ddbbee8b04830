/*
 * Builds the next explore UI model by putting mutableList into the list field for the section
 * named by state and copying everything else from previousValue. Unlike LeaveChannelUiState, its
 * CATEGORY case leaves categoryAndChannelList as it was.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.entity.social.channels.ExploreChannel

internal class LeaveChannelUiStateRemoved(
    private val state: ExploreChannelViewModel.State,
    private val previousValue: ExploreChannelUiModel,
    private val mutableList: MutableList<ExploreChannel>
) : () -> ExploreChannelUiModel {
    override fun invoke() = when (state) {
        ExploreChannelViewModel.State.CATEGORY -> previousValue.copy(categoryList = mutableList)
        ExploreChannelViewModel.State.TRENDING -> previousValue.copy(trendingList = mutableList)
        ExploreChannelViewModel.State.FORYOU -> previousValue.copy(forYouList = mutableList)
        ExploreChannelViewModel.State.MORE -> previousValue.copy(forYouMoreList = mutableList)
    }
}
