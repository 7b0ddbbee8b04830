/*
 * Turns hashtag search results into domain values, replacing a null name with an empty string and
 * a null favorite flag with false.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.SearchHashtag

fun ACSearchHashtag.convert(): SearchHashtag {
    // Arguments are positional, so their order must match the SearchHashtag constructor.
    return SearchHashtag(
        name ?: "",
        description,
        image,
        backgroundImage,
        subject,
        isFavorite ?: false,
        ixdenexCount
    )
}
fun List<ACSearchHashtag>.convert(): List<SearchHashtag> {
    return map { it.convert() }
}
