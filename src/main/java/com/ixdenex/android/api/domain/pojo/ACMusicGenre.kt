package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Nothing is defaulted here; null fields stay null through convert().
 */
data class ACMusicGenre(
    @c_2("id")
    var id: String? = null,
    @c_2("display_name")
    var displayName: String? = null,
    @c_2("cover")
    var cover: String? = null,
    @c_2("icons")
    var icon: ACMusicGenreIcon? = null,
    @c_2("tracks")
    var tracks: ArrayList<ACMusic>? = null
)
