/*
 * Replaces the category titles and category channels in the previous UI model with the given
 * lists. categories is copied with toList, while channels is passed through as given.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel

internal class SelectedCategoryChannels(
    private val previousValue: ExploreChannelUiModel,
    private val categories: List<InterestItem>,
    private val channels: List<ExploreChannel>
) : () -> ExploreChannelUiModel {
    override fun invoke() = previousValue.copy(
        categoryTitleList = categories.toList(),
        categoryList = channels
    )
}
