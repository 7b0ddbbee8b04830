/*
 * Turns a page of IxdenexInfo records into channel content items, appends them to the items
 * already shown and inserts native ad items at the given positions, all on the IO dispatcher. Each
 * record becomes a sponsored or a normal item, and its position in the incoming page is kept as
 * its rank. Ads are placed into the merged list one by one, cycling through the loaded ads when
 * there are more slots than ads.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import com.google.android.gms.ads.nativead.NativeAd
import dispatchers.DispatcherProvider
import com.ixdenex.android.app.domain.common.util.AspectRatio
import app.ui.audio.AudioLabelFormatter
import com.ixdenex.android.app.util.AspectRatioHelper
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import kotlinx.coroutines.withContext

class IxdenexInfoMapperImpl(
    private val dynamicLabelProvider: IxdenexLabelProvider,
    private val musicLabelFormatter: AudioLabelFormatter,
    private val aspectRatioMapper: AspectRatioHelper,
    private val dispatcher: DispatcherProvider
) : ChannelContentMerger {

    override suspend fun mergeWithAds(
        newIxdenexList: List<IxdenexInfo>,
        existingContentList: List<ChannelContentItem>,
        ads: List<NativeAd>,
        adIndices: List<Int>
    ) = withContext(dispatcher.io()) {
        // An ad whose media content or aspect ratio is null still gets a dimension from the
        // helper.
        val adContent = ads.map {
            ChannelContentItem.AdContentItem(
                nativeAd = it,
                imageDimension = aspectRatioMapper.getDimensionFromRatio(it.mediaContent?.aspectRatio)
            )
        }
        // Items with a null or blank id are dropped, but columnIndex keeps the index from
        // newIxdenexList, so it can skip numbers.
        val content = newIxdenexList.mapIndexedNotNull { index, it ->
            val id = it.id
            if (id.isNullOrBlank()) {
                null
            } else {
                if (it.isSponsored) {
                    // Sponsored items fall back to an empty label, while normal items keep a null
                    // label from the provider.
                    val label = dynamicLabelProvider.getLabel(it) ?: ""
                    ChannelContentItem.SponsoredContentItem(
                        contentId = id,
                        ixdenexInfo = it,
                        coverUrl = it.preview,
                        aspectRatio = aspectRatioMapper.getRatioString(it.aspectRatio.orEmpty()),
                        imageDimension = aspectRatioMapper.getDimensionFor(it.aspectRatio.orEmpty()),
                        rank = index,
                        dynamicLabel = label,
                        advertisingUrl = it.deeplink
                    )
                } else {
                    val label = dynamicLabelProvider.getLabel(it)
                    // Live streams are always laid out as portrait, whatever aspect ratio the
                    // record carries.
                    val format =
                        aspectRatioMapper.getRatioString(if (it.isLiveStream) AspectRatio.PORTRAIT.label else it.aspectRatio.orEmpty())
                    ChannelContentItem.NormalContentItem(
                        contentId = id,
                        ixdenexInfo = it,
                        coverUrl = it.preview,
                        aspectRatio = format,
                        imageDimension = aspectRatioMapper.getDimensionFor(if (it.isLiveStream) AspectRatio.PORTRAIT.label else it.aspectRatio.orEmpty()),
                        rank = index,
                        dynamicLabel = label,
                        isSensitive = it.isSensitiveContent || it.isBlocked,
                        shouldBlur = it.isSensitiveContent || it.isBlocked,
                        musicLabel = musicLabelFormatter.format(it.audio)
                    )
                }
            }
        }

        val mergedContent = arrayListOf<ChannelContentItem>().apply {
            addAll(existingContentList)
            addAll(content)
        }
        var adIndex = 0
        // Each insert shifts later items by one, so every slot index counts positions in the list
        // as it grows; an index larger than the current size makes add throw
        // IndexOutOfBoundsException.
        for (index in adIndices) {
            // With no loaded ads, no slots are filled and the merged list is returned as it is.
            if (adContent.isEmpty()) break
            var i = adIndex++
            // Wrap around when there are more ad slots than loaded ads
            if (i >= adContent.size) i = i.mod(adContent.size)
            mergedContent.add(
                index,
                adContent[i].copy(contentId = "ad_$index")
            )
        }
        return@withContext mergedContent
    }
}
