/*
 * Turns a loaded page of ixdenex infos into a FeedUiModel plus an optional index to move to.
 * mapToState converts the page to UI items with per-user permissions and marketing ads, then
 * branches. A refresh builds a new model with native ads inserted and the active ixdenex found or
 * prepended. Any other action appends to the previous list and returns no index. Helpers edit one
 * MutableList in place, so the order of ad insertion, prepending and lookup decides what each
 * index points at.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.model.converter.FeedVideoConverter
import com.ixdenex.android.app.model.converter.VideoConverter
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.screen.feed.core.FeedUiModel
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds
import com.ixdenex.android.domain.usecase.social.ixdenex.GetIxdenexListResult
import javax.inject.Inject

class FeedStateMapper @Inject constructor(
    private val videoConverter: VideoConverter,
    private val feedVideoConverter: FeedVideoConverter,
    private val videoUiModelMapper: FeedItemMapper
) {

    /**
     * Resolve the base index; without a non-negative active index it falls back, in the main tab
     * (except the following and featured feeds), to the number of items that have tags.
     */
    private fun resolveBaseIndex(
        activeIxdenexIndex: Int?,
        inMainTab: Boolean?,
        feedType: FeedType,
        data: List<FeedItem>
    ): Int? {
        // An index of 0 is kept; null or -1 falls back, e.g. in the main tab of
        // a trending feed with 2 tagged items, -1 becomes 2.
        return when {
            activeIxdenexIndex != null && activeIxdenexIndex >= 0 -> activeIxdenexIndex
            inMainTab == true && feedType != FeedType.FOLLOWING && feedType != FeedType.FEATURED -> {
                // The count of tagged items anywhere in the list becomes the index; no particular
                // item is looked up.
                data.count { it.tagSet.isNotEmpty() }
            }
            else -> null
        }
    }

    /**
     * Find the index of the given ixdenex id
     */
    private fun indexOfItem(data: List<FeedItem>, id: String?): Int {
        // Yields -1 when no item has that videoId; resolveActiveIndex then prepends, while the
        // id-only path passes -1 on.
        return data.indexOfFirst { it.videoId == id }
    }

    private fun toUiModels(
        infoList: List<IxdenexInfo>,
        isFullScreen: Boolean,
        inMainTab: Boolean,
        feedType: FeedType
    ): MutableList<FeedItem> {
        // Permissions are set in place by onEach before each FeedVideo reaches the mapper; the
        // result is a fresh mutable list that later helpers edit.
        return feedVideoConverter
            .toFeedVideos(videoConverter.toVideos(infoList))
            .onEach { feedVideo ->
                applyVideoPermissions(feedVideo)
            }
            .map { feedVideo ->
                videoUiModelMapper.toUiModel(feedVideo, isFullScreen, inMainTab, feedType)
            }
            .toMutableList()
    }

    /**
     * Update the video permissions based on the current logged in user
     */
    private fun applyVideoPermissions(feedVideo: FeedVideo) {
        // getCurrentUser is called once per video; a guest can report every video but never delete
        // or mute it.
        when (val user = getCurrentUser()) {
            null -> {
                feedVideo.deletable = false
                feedVideo.reportable = true
                feedVideo.mutable = false
            }
            else -> {
                when {
                    // A video with no owner or another owner's username gets the guest flags; only
                    // a matching username makes it deletable and mutable but not reportable.
                    feedVideo.info.user == null || user.username != feedVideo.info.user.username -> {
                        feedVideo.deletable = false
                        feedVideo.reportable = true
                        feedVideo.mutable = false
                    }
                    else -> {
                        feedVideo.deletable = true
                        feedVideo.reportable = false
                        feedVideo.mutable = true
                    }
                }
            }
        }
    }

    private fun resolveNextIndex(
        activeIxdenexInfo: IxdenexInfo?,
        data: MutableList<FeedItem>,
        isFullScreen: Boolean,
        inMainTab: Boolean?,
        activeIxdenexInfoId: String?,
        feedType: FeedType,
        isFirstTime: Boolean,
        hasChangedFeed: Boolean
    ): Int? {
        // The index is passed as null, so the result depends only on the active info or id. This
        // call can prepend the active ixdenex to data.
        val activeIxdenexIndex = resolveActiveIndex(
            activeIxdenexInfo,
            null,
            data,
            isFullScreen,
            inMainTab,
            activeIxdenexInfoId,
            feedType
        )
        val baseIndex = resolveBaseIndex(activeIxdenexIndex, inMainTab, feedType, data)
        // A null inMainTab counts as outside the main tab; there, a refresh of an unchanged feed
        // drops the index, though the active item may already have been prepended.
        if (isFirstTime || hasChangedFeed || inMainTab == true) {
            return baseIndex
        }
        return null
    }

    private fun buildAppendedState(
        previousState: FeedUiModel?,
        data: MutableList<FeedItem>,
        ads: List<FeedNativeAdsModel>,
        adsIndices: List<Int>,
        result: GetIxdenexListResult,
        actionType: LoadListAction
    ): Pair<FeedUiModel, Int?> {
        // The joined copy keeps the previous list, ads included, first, so adsIndices are
        // positions in the joined list and neither source list is changed.
        val beforeList = previousState?.ixdenexList ?: emptyList()
        val joinedList = beforeList + data
        val joinedListWithAds = joinedList.toMutableList()
        // The value is the last index of the whole list, not of an ad: 10 previous items, 5 new
        // and 2 ads give 16.
        val lastAdIndex = insertAds(joinedListWithAds,ads,adsIndices)
        return Pair(
            previousState!!.copy(
                ixdenexList = joinedListWithAds,
                hasNextPage = isListChanged(joinedListWithAds, beforeList, result),
                actionType = actionType,
                lastAdIndex = lastAdIndex
            ), null
        )
    }

    private fun buildRefreshedState(
        activeIxdenexInfo: IxdenexInfo?,
        data: MutableList<FeedItem>,
        isFullScreen: Boolean,
        inMainTab: Boolean?,
        activeIxdenexInfoId: String?,
        feedType: FeedType,
        isFirstTime: Boolean,
        hasChangedFeed: Boolean,
        ads: List<FeedNativeAdsModel>,
        adsIndices: List<Int>,
        result: GetIxdenexListResult,
        actionType: LoadListAction,
        feedTypeData: Any?
    ): Pair<FeedUiModel, Int?> {
        // Ads are inserted before the active ixdenex may be prepended, so ad indices count
        // positions without that item.
        val lastAdIndex = insertAds(data,ads,adsIndices)
        val nextIndex = resolveNextIndex(activeIxdenexInfo,data,isFullScreen,
            inMainTab,activeIxdenexInfoId,feedType,isFirstTime,hasChangedFeed)
        // A refresh drops the previous list; hasNextPage depends only on a non-blank nextUrl.
        val uiModel = FeedUiModel(
            data,
            hasNextPage = !result.nextUrl.isNullOrBlank(),
            actionType = actionType,
            feedType = feedType,
            feedTypeData = feedTypeData,
            lastAdIndex = lastAdIndex
        )
        return Pair(uiModel,nextIndex)
    }

    private fun resolveActiveIndex(
        activeIxdenexInfo: IxdenexInfo?,
        activeIxdenexIndex: Int?,
        data: MutableList<FeedItem>,
        isFullScreen: Boolean,
        inMainTab: Boolean?,
        activeIxdenexInfoId: String?,
        feedType: FeedType
    ): Int? {
        // The full info wins over the id, and the id over the index passed in; resolveNextIndex
        // passes null, so with neither the result is null.
        return when {
            activeIxdenexInfo != null -> {
                // If the active ixdenex is not in the page, it is added at the front and its index
                // is 0.
                indexOfItem(data, activeIxdenexInfo.id).takeIf { it != -1 } ?: 0.apply {
                    prependActiveIxdenex(
                        data,
                        activeIxdenexInfo,
                        isFullScreen,
                        inMainTab,
                        feedType
                    )
                }
            }
            // No prepend here: a missing id yields -1, which resolveBaseIndex treats like null.
            activeIxdenexInfoId != null -> indexOfItem(data, activeIxdenexInfoId)
            else -> activeIxdenexIndex
        }
    }

    private fun insertAds(
        data: MutableList<FeedItem>,
        ads: List<FeedNativeAdsModel>,
        adsIndices: List<Int>
    ): Int {
        return data.apply {
            // Ads go in one by one in adsIndices order, so each index counts earlier insertions:
            // indices 3 and 7 on 10 items leave ads at 3 and 7 of 12. An index above the current
            // size makes add throw IndexOutOfBoundsException.
            adsIndices.forEachIndexed { index, adIndex ->
                val adPosition = if (index >= ads.size) index % ads.size else index //Loop back ads
                // Repeated uses of one ad share the same videoId, which isListChanged counts once.
                add(adIndex, ads[adPosition].copy(videoId = "ad_$adPosition"))
            }
        }.lastIndex
    }

    private fun attachMarketingAds(
        list: MutableList<FeedItem>,
        adsList: List<MarketingAds>
    ) {
        // Replacing by set keeps the list size, so items do not shift during this loop.
        list.forEachIndexed { index, item ->
            if(item is FeedVideoUiModel){
                if(item.showAds){
                    list[index] = item.copy(
                        adsList = adsList
                    )
                }
            }
        }
    }
    private fun isListChanged(
        lomotifsWithAds: MutableList<FeedItem>,
        beforeList: List<FeedItem>,
        result: GetIxdenexListResult
    ): Boolean {
        // Keeps the first item for each videoId, collapsing duplicates across pages and repeated
        // ad ids.
        val removedDuplicatesVideoIds: MutableList<FeedItem> = lomotifsWithAds.fold(
            mutableListOf<FeedItem>()
        ) { acc, ixdenex ->
            if (ixdenex.videoId !in acc.map { it.videoId }) {
                acc.add(ixdenex)
            }
            acc
        }

        // Paging goes on only if distinct ids outnumber the previous list and nextUrl is
        // non-blank: 10 previous items plus a page repeating 5 of them stays at 10 and stops
        // paging.
        return if (removedDuplicatesVideoIds.size > beforeList.size) {
            !result.nextUrl.isNullOrBlank()
        } else {
            false
        }
    }

    /**
     * The info gets the same conversion and permissions as page items; inserting at 0 shifts
     * everything after it, ads included, by one.
     */
    private fun prependActiveIxdenex(
        data: MutableList<FeedItem>,
        activeIxdenexInfo: IxdenexInfo,
        isFullScreen: Boolean,
        inMainTab: Boolean?,
        feedType: FeedType
    ) = data.addAll(
        0,
        toUiModels(listOf(activeIxdenexInfo), isFullScreen, inMainTab ?: false, feedType)
    )

    fun mapToState(
        previousState: FeedUiModel?,
        result: GetIxdenexListResult,
        ads: List<FeedNativeAdsModel>,
        adIndices: List<Int>,
        activeIxdenexInfo: IxdenexInfo?,
        activeIxdenexInfoId: String?,
        actionType: LoadListAction,
        inMainTab: Boolean?,
        feedType: FeedType,
        feedTypeData: Any?,
        isFullScreen: Boolean
    ): Pair<FeedUiModel, Int?> {
        val isFirstTime = previousState?.ixdenexList.isNullOrEmpty()
        // Without a previous state the first comparison is already true because feedType is
        // non-null, so previousState is smart-cast non-null on the right side.
        val hasChangedFeed = previousState?.feedType != feedType ||
                previousState.feedTypeData != feedTypeData
        // Marketing ads are attached before native ads are inserted, so only converted page items
        // are checked.
        val list = toUiModels(result.lomotifs,isFullScreen,inMainTab ?: false,feedType).apply { attachMarketingAds(this,result.adsList) }

        // Only REFRESH can return an index; every other action appends and returns null.
        return if(actionType == LoadListAction.REFRESH){
            buildRefreshedState(activeIxdenexInfo,list,isFullScreen,
                inMainTab,activeIxdenexInfoId,feedType,isFirstTime,
                hasChangedFeed,ads,adIndices,
                result,actionType,feedTypeData)
        }else{
            buildAppendedState(previousState,list,ads,adIndices,
                result,actionType)
        }
    }
}
