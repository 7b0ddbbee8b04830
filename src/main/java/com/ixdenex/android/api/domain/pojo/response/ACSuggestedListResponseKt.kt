/*
 * Turns a parsed suggestions response into a LoadableItemList with only its items set and no
 * paging links.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.SuggestedItem

fun ACSuggestedListResponse.convert(): LoadableItemList<SuggestedItem> {
    return LoadableItemList<SuggestedItem>().apply {
        // Null results become an empty list, so items is never null.
        items = results?.convert() ?: emptyList()
    }
}
