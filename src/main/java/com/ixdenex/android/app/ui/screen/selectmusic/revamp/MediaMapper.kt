/*
 * Contract for converting either API track type into a Media object; ContextMediaMapper implements
 * it.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media

interface MediaMapper {
    fun toMedia(entry: MDEntry): Media
    fun toMedia(entry: MDSearchEntry): Media
}
