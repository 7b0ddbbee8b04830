/*
 * Holds an item list, optional previous and next list URLs, and a count, all overridable.
 */
package com.ixdenex.android.domain.entity.common

open class LoadableItemList<Data>(
    open var previousItemListUrl: String? = null,
    open var nextItemListUrl: String? = null,
    open var itemCount: Int = 0,
    open var items: List<Data> = ArrayList()
)
