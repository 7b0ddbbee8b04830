/*
 * Replaces the category titles and category channels in the previous UI model.
 * viewModel.channelList is read when the object is invoked, not when it is built, and categories
 * is copied with toList.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.app.ui.screen.social.interest.InterestItem

internal class SelectedCategoryChannelList(
    private val previousValue: ExploreChannelUiModel,
    private val categories: List<InterestItem>,
    private val viewModel: ExploreChannelViewModel
) : () -> ExploreChannelUiModel {
    override fun invoke() = previousValue.copy(
        categoryTitleList = categories.toList(),
        categoryList = viewModel.channelList
    )
}
