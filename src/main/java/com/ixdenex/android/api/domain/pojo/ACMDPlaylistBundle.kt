/*
 * Gson model of a playlist list, converted into a domain bundle under an id the caller supplies;
 * null playlists become an empty list.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.media.MDPlaylistBundle

data class ACMDPlaylistBundle(
    @SerializedName("playlists") var playlists: List<ACMDPlaylist>? = emptyList()
)

fun ACMDPlaylistBundle.convert(id: String): MDPlaylistBundle {
    return MDPlaylistBundle(id, playlists?.convert() ?: listOf())
}
