/*
 * A single contract that turns a media entry into a song row model.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.domain.entity.media.MDEntry

interface SongDetailsMapper {
    fun toSongDetails(entry: MDEntry): SongDetailsUiModel

}
