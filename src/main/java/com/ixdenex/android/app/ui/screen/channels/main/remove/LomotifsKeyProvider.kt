/*
 * Maps positions to item ids and back over the adapter's current list. An unknown key gives -1
 * from indexOfFirst.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove

import androidx.recyclerview.selection.ItemKeyProvider

class LomotifsKeyProvider(
    private val adapter: ChannelRemoveLomotifsListAdapter
) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_CACHED) {

    override fun getKey(position: Int): String? {
        return adapter.currentList[position].id
    }

    override fun getPosition(key: String): Int {
        return adapter.currentList.indexOfFirst { it.id == key }
    }
}
