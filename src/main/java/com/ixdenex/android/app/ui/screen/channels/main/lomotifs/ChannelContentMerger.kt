/*
 * Declares how newly loaded IxdenexInfo entries, the current content list and native ads at given
 * indices combine into one list.
 */
package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import com.google.android.gms.ads.nativead.NativeAd
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

interface ChannelContentMerger {

    suspend fun mergeWithAds(
        newIxdenexList: List<IxdenexInfo>,
        existingContentList: List<ChannelContentItem>,
        ads: List<NativeAd>,
        adIndices: List<Int>
    ): List<ChannelContentItem>

}
