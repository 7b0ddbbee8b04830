/*
 * Holds everything the explore-channels screen shows in one immutable snapshot: category chips
 * with their channels, trending and for-you sections each with headers, see-all groupings and a
 * paging flag. Only forYouMoreList and hasMore have defaults, so a caller must supply every other
 * list.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.app.ui.screen.social.interest.InterestItem
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.Header
import com.ixdenex.android.domain.entity.social.channels.SeeAllCategoryList
import com.ixdenex.android.domain.entity.social.channels.SeeAllData

data class ExploreChannelUiModel(
    val categoryTitleList: List<InterestItem>,
    val categoryList: List<ExploreChannel>,
    val trendingHeaderList: List<Header>,
    val trendingList: List<ExploreChannel>,
    val forYouHeaderList: List<Header>,
    val forYouList: List<ExploreChannel>,
    val forYouMoreList: List<ExploreChannel> = emptyList(),
    val specificCategoryList: List<InterestItem>,
    val seeAllCategory: List<SeeAllData>,
    val hasMore: Boolean = false,
    val categoryAndChannelList: List<SeeAllCategoryList>
)
