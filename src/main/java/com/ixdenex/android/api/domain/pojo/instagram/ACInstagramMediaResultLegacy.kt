/*
 * Flattens legacy media records, in order, into a LoadableMediaPageIdItemList, passing next_max_id
 * on as maxId.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.media.LoadableMediaPageIdItemList
import com.ixdenex.android.domain.entity.media.Media

data class ACInstagramMediaResultLegacy(
        @SerializedName("data")
        var mediaList: List<ACInstagramMediaLegacy>? = null,
        var pagination: ACInstagramPagination?= null
)

fun ACInstagramMediaResultLegacy.convert(): LoadableMediaPageIdItemList {
    val tmpList = arrayListOf<Media>()
    mediaList?.forEach {
        // Records of unmatched type convert to null and are skipped. Entries with an empty id or
        // URL are kept here.
        it.convert()?.let {
            tmpList.addAll(it)
        }
    }
    return LoadableMediaPageIdItemList(
            items = tmpList,
            maxId = pagination?.nextMaxId)
}
