/*
 * Holds a user's account summary for Gson, which maps each snake_case JSON key onto its field.
 * Missing counts stay 0 and missing strings stay null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUserAttributes(
    @field:SerializedName("username")
    var userName: String? = null,

    @field:SerializedName("email")
    var email: String? = null,

    @field:SerializedName("followers_count")
    var followersCount: Int = 0,

    @field:SerializedName("following_count")
    var followingCount: Int = 0,

    @field:SerializedName("last_genre")
    var lastGenre: String? = null,

    @field:SerializedName("last_song_exported")
    var lastSongExported: String? = null
)
