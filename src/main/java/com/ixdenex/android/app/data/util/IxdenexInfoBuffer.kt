/*
 * A process-wide injectable buffer that collects IxdenexInfo items until a consumer drains them
 * all in one call.
 */
package com.ixdenex.android.app.data.util

import javax.inject.Inject
import javax.inject.Singleton

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

@Singleton
class IxdenexInfoBuffer @Inject constructor() {

    private val items = mutableListOf<IxdenexInfo>()

    fun addItems(items: Collection<IxdenexInfo>) {
        this.items.addAll(items)
    }

    /**
     * Copies the items before clearing them, so the returned list is unaffected by the clear. A
     * second call made without any adds in between returns an empty list.
     */
    fun drainItems(): List<IxdenexInfo> {
        val itemsToReturn = items.toList()
        items.clear()
        return itemsToReturn
    }

}
