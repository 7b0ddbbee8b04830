/*
 * Reduces a clip page to a LoadableItemList of strings through convertTo, turning null results
 * into an empty list.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convertTo
import com.ixdenex.android.domain.entity.common.LoadableItemList

fun ACClipListResponse.convert(): LoadableItemList<String> = LoadableItemList<String>(
    previous, next, count,
    results?.convertTo() ?: emptyList()
)
