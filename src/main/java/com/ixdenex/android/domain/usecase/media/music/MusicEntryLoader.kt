/*
 * Declares a suspending fetch of a single MDEntry by its id.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.media.MDEntry

interface MusicEntryLoader {
    suspend fun fetchEntry(id: String): MDEntry
}
