/*
 * Pairs one page of explored channels with a flag saying whether more can be loaded.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific

import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData

data class SpecificCategoryUiModel(
    val list: List<ExploreChannelData>,
    val hasMore: Boolean
)
