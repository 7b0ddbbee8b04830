/*
 * Builds a LoadableWatermarkList from the response, passing the hide-username flag and the
 * converted watermarks by position.
 */
@file:JvmName("ACWatermarkListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert as convertWatermarks
import com.ixdenex.android.domain.entity.media.LoadableWatermarkList

fun ACWatermarkListResponse.convert(): LoadableWatermarkList {
    // A null watermark list is converted to an empty list.
    return LoadableWatermarkList(
            hideUsername,
            results?.convertWatermarks() ?: emptyList()
    )
}
