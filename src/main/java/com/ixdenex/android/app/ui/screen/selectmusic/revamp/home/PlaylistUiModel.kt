/*
 * Pairs playlist info with its songs as a parcelable category item; key, id and name are read from
 * playlistInfo on every access.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import android.os.Parcelable
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaylistUiModel(
    val playlistInfo: PlaylistInfo,
    val music: List<MusicUiModel>,
) : CategoryItem, Parcelable {
    override val key: String
        get() = playlistInfo.key
    override val id: String
        get() = playlistInfo.id
    override val name: String
        get() = playlistInfo.name
}
