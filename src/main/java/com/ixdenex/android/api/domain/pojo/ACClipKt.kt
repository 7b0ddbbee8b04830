/*
 * Turns parsed clips and clip tags into domain objects. The single-clip convert normalises tags
 * and URL fallbacks, and both list overloads apply it to each clip in order.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.internal.LinkedTreeMap
import com.ixdenex.android.domain.entity.media.ClipTag
import com.ixdenex.android.domain.entity.media.Media

fun ArrayList<ACBaseClip>.convert(): ArrayList<Media> {
    val arrayMedia = arrayListOf<Media>()
    forEach { clip ->
        arrayMedia.add(clip.convert())
    }
    return arrayMedia
}

fun ACBaseClip.convert(): Media {
    val tags: ArrayList<String> = arrayListOf<String>()
    val aTags = this.tags
    // Tags arrive either as strings or as JSON objects parsed into LinkedTreeMap. For example,
    // ["a", {"slug":"b"}, 5] yields ["a","b"], and the number is ignored. A missing or non-string
    // slug throws and is skipped, and tags that are not a list give an empty list.
    if (aTags is ArrayList<*>) {
        for (account in aTags) {
            try {
                if (account is LinkedTreeMap<*, *>) {
                    tags.add(account["slug"] as String)
                } else if (account is String) {
                    tags.add(account)
                }
            } catch (e: Exception) {
                // Tags that cannot be read are skipped
            }
        }
    }

    // A null id becomes an empty string, and the data URL falls back from dataUrl to fileUrl, then
    // to an empty string.
    return Media(
        _id = this.id ?: "",
        _dataUrl = dataUrl ?: fileUrl ?: "",
        thumbnailUrl = thumbnailUrl,
        previewUrl = previewUrl,
        gifPreviewUrl = previewGifUrl,
        webpPreviewUrl = previewWebpUrl,
        createdTime = created,
        duration = duration,
        user = user,
        slugs = tags
    )
}

fun List<ACBaseClip>.convert() =
    ArrayList<Media>().apply {
        this@convert.forEach {
            add(it.convert())
        }
    }

fun ACClipTag.convert(): ClipTag =
    ClipTag(id, slug, score, image)
