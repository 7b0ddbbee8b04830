/*
 * Groupie adapter that reads song rows back out of its groups. Both methods walk adapter positions
 * from 0 up to itemCount and look only at MusicDiscoveryCommonEntryItem groups. getAllMedia
 * collects their media and skips rows whose media is null. indexOfMedia finds a row by media id.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.ixdenex.android.domain.entity.media.Media

class MusicDiscoveryCommonEntryAdapter(private val type: Type) :
    GroupAdapter<GroupieViewHolder>() {

    fun getAllMedia(): List<Media> {
        return mutableListOf<Media>().apply {
            0.until(itemCount).forEach {
                val item = getGroupAtAdapterPosition(it)
                if (item is MusicDiscoveryCommonEntryItem) {
                    item.getMedia()?.let {
                        this.add(it)
                    }
                }
            }
        }
    }

    /**
     * Returns the first position whose media id equals the argument's id, or -1 if none does. A
     * null argument matches the first row holding null media.
     */
    fun indexOfMedia(media: Media?): Int {
        0.until(itemCount).forEach {
            val item = getGroupAtAdapterPosition(it)
            if (item is MusicDiscoveryCommonEntryItem) {
                if (item.getMedia()?.id == media?.id) {
                    return it
                }
            }
        }
        return -1
    }

    enum class Type {
        FAVORITES,
        RECOMMENDED,
        FEATURED_TRENDING,
        OTHERS
    }
}
