/*
 * Turns a hashtag search page into an ACHashtagListResponse that carries the next link and the
 * hashtags found.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACHashtag

fun ACSearchHashtagListResponse.toHashtagList() = ACHashtagListResponse(
    next = next,
    hashtags = results?.convert()
)


/**
 * Map the search results to a list of hashtags
 */
fun List<ACSearchHashtagResult>.convert(): List<ACHashtag> {
    val list = mutableListOf<ACHashtag>()
    forEach {
        // Null hashtags are skipped, so three results with one null give two hashtags.
        it.hashtag?.let { hashtag ->
            list.add(hashtag)
        }
    }
    return list
}
