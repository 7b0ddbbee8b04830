/*
 * Converts suggested items into domain SuggestedItem values. Each item's raw JSON data is decoded
 * with Gson into a model chosen by its type string, and that model is then converted in turn.
 */
@file:JvmName("ACSuggestedItemKt")

package com.ixdenex.android.api.domain.pojo

import com.google.gson.Gson
import com.ixdenex.android.domain.entity.social.channels.SuggestedItem

import java.util.ArrayList

/**
 * Keeps input order, with the output list presized to the input size.
 */
fun List<ACSuggestedItem>.convert(): List<SuggestedItem> {
    val output = ArrayList<SuggestedItem>(size)
    forEach {
        output.add(it.convert())
    }
    return output
}

fun ACSuggestedItem.convert(): SuggestedItem {
    // A fresh Gson instance is built for every item converted.
    val gson = Gson()
    type?.let {
        when(it) {
            "music" -> return SuggestedItem(
                type = it,
                data = gson.fromJson(
                    data,
                    ACMDSearchEntry::class.java
                ).convert()
            )
            "clip" -> return SuggestedItem(
                type = it,
                data = gson.fromJson(
                    data,
                    ACAtomicClip::class.java
                ).convert()
            )
            "hashtag" -> return SuggestedItem(
                type = it,
                data = gson.fromJson(
                    data,
                    ACSearchHashtag::class.java
                ).convert()
            )
            "user" -> return SuggestedItem(
                type = it,
                data = gson.fromJson(
                    data,
                    ACUser::class.java
                ).convert()
            )
        }
    }
    // A null type, or any type other than music, clip, hashtag or user, ends here and drops the
    // data.
    return SuggestedItem(null, null)
}
