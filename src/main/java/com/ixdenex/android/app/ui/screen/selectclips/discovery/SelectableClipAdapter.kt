/*
 * Adds clip-id based lookup and selection to a Groupie adapter. Each method scans every position
 * in order and treats each item as a SelectableClipItem, so the adapter must hold only those
 * items. Selection changes go through the item's select or deselect, which rebind that item.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.ixdenex.android.domain.entity.media.Media
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter

class SelectableClipAdapter : GroupAdapter<GroupieViewHolder>() {
    /**
     * Returns the first index whose clip id matches, or -1 when id is null or no item matches.
     */
    fun findPositionById(id: String?): Int {
        if (id != null) {
            for (i in (0 until itemCount)) {
                val item = getItem<SelectableClipItem>(i)
                if (item.clip?.id == id) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Does not stop at the first match, so every item sharing the id is updated.
     */
    fun setSelectedById(id: String, selected: Boolean) {
        for (i in (0 until itemCount)) {
            val item = getItem<SelectableClipItem>(i)
            if (item.clip?.id == id) {
                if (selected) item.select() else item.deselect()
            }
        }
    }

    /**
     * Items whose clip id is absent from medias are deselected, so an empty list clears all
     * selection. The cost is items times medias.
     */
    fun selectByMedia(medias: List<Media>) {
        for (i in (0 until itemCount)) {
            val item = getItem<SelectableClipItem>(i)
            if (medias.any { it.id == item.clip?.id }) {
                item.select()
            } else {
                item.deselect()
            }
        }
    }

    /**
     * Each position is notified so it rebinds with the new layout and binding chosen by viewType.
     */
    fun setViewType(viewType: ViewType) {
        for (i in (0 until itemCount)) {
            val item = getItem<SelectableClipItem>(i)
            item.viewType = viewType
            notifyItemChanged(i)
        }
    }
}
