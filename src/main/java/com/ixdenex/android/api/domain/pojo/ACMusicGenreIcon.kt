package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Each value may be null and is copied unchanged into MusicGenre.
 */
data class ACMusicGenreIcon(
    @c_2("s")
    var s: String? = null,
    @c_2("m")
    var m: String? = null,
    @c_2("l")
    var l: String? = null
)
