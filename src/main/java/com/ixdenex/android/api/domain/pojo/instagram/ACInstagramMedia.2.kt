package com.ixdenex.android.api.domain.pojo.instagram

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

/**
 * Only the exact, case-sensitive strings "VIDEO" and "IMAGE" map to media. Any other type,
 * including null, returns null.
 */
fun ACInstagramMedia.convert(): List<Media>? {
    return if (type == "VIDEO") {
        convertToVideoMedia(this)
    } else if (type == "IMAGE") {
        convertToImageMedia(this)
    } else {
        null
    }
}

/**
 * Images reuse mediaUrl as the thumbnail. A missing id or URL becomes "" and is filtered out
 * later.
 */
private fun convertToImageMedia(igMedia: ACInstagramMedia): ArrayList<Media>? {
    return arrayListOf(
        Media(
            id = igMedia.id ?: "",
            dataUrl = igMedia.mediaUrl ?: "",
            thumbnailUrl = igMedia.mediaUrl,
            creator = igMedia.caption,
            type = MediaType.IMAGE
        )
    )
}

/**
 * For video, mediaUrl fills both dataUrl and externalUrl.
 */
private fun convertToVideoMedia(igMedia: ACInstagramMedia): ArrayList<Media>? {
    return arrayListOf(
        Media(
            id = igMedia.id ?: "",
            dataUrl = igMedia.mediaUrl ?: "",
            thumbnailUrl = igMedia.thumbnailUrl,
            creator = igMedia.caption,
            type = MediaType.VIDEO,
            externalUrl = igMedia.mediaUrl
        )
    )
}
