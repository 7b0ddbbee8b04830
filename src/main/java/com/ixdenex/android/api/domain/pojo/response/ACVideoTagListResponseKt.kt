/*
 * Turns a tag list response into a LoadableItemList of VideoTag in which only the items are set.
 */
@file:JvmName("ACVideoTagListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert as convertTags
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.VideoTag

fun ACVideoTagListResponse.convert(): LoadableItemList<VideoTag> {
    // Null tags give an empty list rather than null.
    return LoadableItemList(items = tags?.convertTags() ?: emptyList())
}
