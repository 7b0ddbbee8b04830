/*
 * Keeps selected media keyed by id; addMedia stores only the first media per id, records it as
 * last added, and returns whether it stored it.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import com.ixdenex.android.domain.entity.media.Media

object SelectedMediaCache {
    private val mediaById: MutableMap<String, Media> = mutableMapOf()
    private var lastAdded: Media? = null

    fun addMedia(media: Media): Boolean {
        val updated = if (!mediaById.containsKey(media.id)) {
            mediaById[media.id] = media
            lastAdded = media

            true
        } else {
            false
        }
        return updated
    }
}
