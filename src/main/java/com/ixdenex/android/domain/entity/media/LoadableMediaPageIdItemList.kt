/*
 * Serializable page of Media items that overrides LoadableItemList's previous and next URLs and
 * its items, and adds a nullable maxId.
 */
package com.ixdenex.android.domain.entity.media

import com.ixdenex.android.domain.entity.common.LoadableItemList
import java.io.Serializable

data class LoadableMediaPageIdItemList(
    override var previousItemListUrl: String? = null,
    override var nextItemListUrl: String? = null,
    override var items: List<Media> = ArrayList(),
    var maxId: String? = null
) : LoadableItemList<Media>(), Serializable
