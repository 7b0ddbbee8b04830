/*
 * Looks up media among this Groupie adapter's rows. Both methods walk every position in order and
 * consider only FavoritesCommonEntryItem rows, skipping any other item type.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.common

import com.ixdenex.android.domain.entity.media.Media
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class FavoritesCommonEntryAdapter(private val type: Type) :
    GroupAdapter<GroupieViewHolder>() {

    enum class Type { FAVORITES, RECOMMENDED, FEATURED_TRENDING, OTHERS }

    fun getAllMedia(): List<Media> {
        val result = mutableListOf<Media>()
        for (i in 0 until itemCount) {
            val item = getItem<com.xwray.groupie.Item<*>>(i)
            if (item is FavoritesCommonEntryItem) {
                // Entries with null media are left out, so the result can be shorter than
                // itemCount.
                item.media?.let { result.add(it) }
            }
        }

        return result
    }

    fun indexOfMedia(media: Media?): Int {
        for (i in 0 until itemCount) {
            val item = getItem<com.xwray.groupie.Item<*>>(i)
            if (item is FavoritesCommonEntryItem) {
                // Matches by id and returns the first hit; if media is null, the first entry whose
                // media?.id is also null matches.
                if (item.media?.id == media?.id) {
                    return i
                }
            }
        }

        return -1
    }
}
