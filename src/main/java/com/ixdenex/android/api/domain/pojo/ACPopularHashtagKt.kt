/*
 * Extension converters that turn API hashtag records into domain PopularHashtag objects, one
 * record at a time or a whole list.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.PopularHashtag

/**
 * Fields are passed by position, so their order must match the PopularHashtag constructor's
 * parameter order.
 */
fun ACPopularHashtag.convert() = PopularHashtag(
    this.name,
    this.description,
    this.image,
    this.backgroundImage,
    this.subject,
    this.isFavorite
)

fun List<ACPopularHashtag>.convert(): List<PopularHashtag> {
    val convertedList: MutableList<PopularHashtag> = mutableListOf()
    // The result of map is discarded; it only appends each converted item, keeping input order.
    this.map {
        convertedList.add(it.convert())
    }
    return convertedList
}
