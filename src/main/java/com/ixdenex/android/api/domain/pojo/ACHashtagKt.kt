/*
 * Converts hashtag Gson models into domain Hashtag objects, filling nulls with defaults and
 * converting nested ixdenex entries through their own list convert().
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

fun ACHashtag.convert(): Hashtag {
    val ixdenexSet = arrayListOf<IxdenexInfo>()
    // A null ixdenex_set gives an empty list, never null.
    lomotifs?.let {
        ixdenexSet.addAll(it.convert())
    }

    // A null favorite becomes false here.
    return Hashtag(
        name,
        description,
        image,
        backgroundImage,
        subject,
        favorite = favorite ?: false,
        ixdenexCount = count,
        lomotifs = ixdenexSet
    )
}

/**
 * Keeps input order; an empty input gives an empty list.
 */
fun List<ACHashtag>.convert(): List<Hashtag> {
    val list = mutableListOf<Hashtag>()
    forEach {
        list.add(it.convert())
    }
    return list
}
