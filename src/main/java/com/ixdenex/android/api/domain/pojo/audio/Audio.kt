/*
 * Holds one audio track's metadata as a Gson-mapped Serializable bean. The album art URL and owner
 * id are read from snake_case JSON keys, and every field may be null.
 */
package com.ixdenex.android.api.domain.pojo.audio

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Audio : Serializable {
    var id: String? = null

    var title: String? = null

    var artist: String? = null

    var album: String? = null

    @SerializedName("album_art_url")
    var albumUrl: String? = null

    @SerializedName("user_owner_id")
    var userOwnerId: Int? = null

    var deeplink: String? = null
}
