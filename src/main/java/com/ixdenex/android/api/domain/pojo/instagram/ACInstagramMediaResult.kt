/*
 * Converts a parsed Instagram media page into a LoadableItemList and keeps the paging next URL for
 * loading the following page.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.Media

data class ACInstagramMediaResult(
        @SerializedName("data")
        var mediaList: List<ACInstagramMedia>? = null,
        @SerializedName("paging")
        var pagination: ACInstagramPagination? = null
)

fun ACInstagramMediaResult.convert(): LoadableItemList<Media> {
    val tmpList = arrayListOf<Media>()
    mediaList?.forEach { it ->
        it.convert()?.filter {
            it.id.isNotEmpty() && it.dataUrl.isNotEmpty()
        }?.let {
            tmpList.addAll(it)
        }

    }
    return LoadableItemList<Media>(
            items = tmpList,
            nextItemListUrl = pagination?.nextUrl)

}
