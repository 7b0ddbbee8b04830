package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

/**
 * Unlike PopularHashtag, name is non-null here, and ixdenexCount starts at zero.
 */
data class SearchHashtag(
    var name: String = "",
    var description: String? = null,
    var image: String? = null,
    var backgroundImage: String? = null,
    var subject: String? = null,
    var isFavorite: Boolean = false,
    var ixdenexCount: Int = 0
) : Serializable
