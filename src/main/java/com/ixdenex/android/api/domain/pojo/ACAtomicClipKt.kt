/*
 * Maps the Gson clip model to the domain AtomicClip, building the tag list and turning a null name
 * or id into an empty string. The list extension applies the same mapping to each element.
 */
@file:JvmName("ACAtomicClipKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.ClipTag
import com.ixdenex.android.domain.entity.media.PrivacyCodes

fun ACAtomicClip.convert(): AtomicClip {
    // A null or empty tags list gives an empty tag list without any cast.
    val list = if (tags.isNullOrEmpty()) {
        emptyList()
    } else {
        // Only the first element's type picks the branch, and the whole list is then cast to that
        // type. For example, a list that starts with "cat" maps each string to ClipTag(slug =
        // "cat") and so on. Any other first type yields no tags.
        val listT = tags.first()
        when (listT) {
            is String -> (tags as List<String>).map { ClipTag(slug = it) }
            is ACClipTag -> (tags as List<ACClipTag>).map { it.convert() }
            else -> emptyList()
        }
    }
    // The privacy int goes through PrivacyCodes.mapToPrivacyCode. The other nullable fields are
    // passed on unchanged.
    return AtomicClip(
        tags = list,
        name = name ?: "",
        username = username,
        ownerId = ownerId,
        privacy = PrivacyCodes.mapToPrivacyCode(privacy),
        mimeType = mimeType,
        file = file,
        preview = preview,
        thumbnail = thumbnail,
        created = created,
        source = source,
        banned = banned,
        duration = duration,
        id = id ?: "",
        isFavorite = isFavorite,
        ixdenexCount = ixdenexCount,
        updated = updated,
        sourceId = sourceId,
        aspectRatio = aspectRatio,
        width = width,
        height = height
    )
}

/**
 * Converts each clip and keeps the input order.
 */
fun List<ACAtomicClip>.convert() = this.map { it.convert() }
