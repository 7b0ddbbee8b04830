/*
 * Turns a clip search page into the app's LoadableItemList of Media, copying both page links and
 * converting the clips.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.Media

fun ACSearchClipListResponse.convert(): LoadableItemList<Media> {
    return LoadableItemList<Media>().also {
        it.nextItemListUrl = next
        it.previousItemListUrl = previous
        // Null clips give an empty list rather than null.
        it.items = clips?.convert() ?: emptyList()
    }
}
