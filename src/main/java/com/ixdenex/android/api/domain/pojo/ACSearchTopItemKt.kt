/*
 * Converts top-search entries into domain items. Each conversion reads the type string, decodes
 * the stored JSON into the matching response class, and converts that result to its domain form.
 * An unrecognised type produces an item with null data.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.Gson
import com.ixdenex.android.domain.entity.social.channels.SearchTopItem

fun ACSearchTopItem.convert(): SearchTopItem {
    val gson = Gson()
    // Matching is exact and case-sensitive; for example, "User" falls to the else branch and
    // yields null data.
    val item: Any? = when (type) {
        "user" -> {
            gson.fromJson<ACUser>(data, ACUser::class.java).convert()
        }
        "music" -> {
            gson.fromJson<ACMDSearchEntry>(data, ACMDSearchEntry::class.java).convert()
        }
        "hashtag" -> {
            gson.fromJson<ACSearchHashtag>(data, ACSearchHashtag::class.java).convert()
        }
        "channel" -> {
            gson.fromJson<ACUGChannel>(data, ACUGChannel::class.java).convert()
        }
        "clip" -> {
            gson.fromJson<ACAtomicClip>(data, ACAtomicClip::class.java).convert()
        }
        else -> null
    }
    return SearchTopItem(
        score = score,
        type = type,
        data = item
    )
}
fun List<ACSearchTopItem>.convert(): List<SearchTopItem> {
    return map { it.convert() }
}
