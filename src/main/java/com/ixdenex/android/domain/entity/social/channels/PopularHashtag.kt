/*
 * Serializable hashtag record whose fields are all optional and mutable, with favorite status
 * defaulting to false.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class PopularHashtag(
    var name: String? = null,
    var description: String? = null,
    var image: String? = null,
    var backgroundImage: String? = null,
    var subject: String? = null,
    var isFavorite: Boolean = false
) : Serializable
