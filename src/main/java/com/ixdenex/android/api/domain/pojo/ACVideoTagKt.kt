/*
 * Converts API tags to domain VideoTag objects, one at a time or as a list, and keeps score as a
 * string.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.VideoTag

fun ACVideoTag.convert(): VideoTag {
    return VideoTag(text = text, score = score)
}

fun List<ACVideoTag>.convert(): List<VideoTag> {
    // Presizes the list to the input size, so adding every converted tag in order never needs to
    // grow it.
    val newList = ArrayList<VideoTag>(this.size)
    for (item in this) {
        newList.add(item.convert())
    }
    return newList
}
