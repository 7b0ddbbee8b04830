/*
 * Builds a Clip from a local camera file path, as a video or an image, with the local URLs on the
 * clip pointing to that same path.
 */
@file:JvmName("DraftUtilsKt")

package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

@Suppress("DEPRECATION")
fun createVideoClipFromLocalUri(path: String): Clip {
    val media = Media(
            _id = generateUUID(),
            _dataUrl = path,
            type = MediaType.VIDEO,
            source = Media.Source.LOCAL_CAMERA,
            previewUrl = path
    )
    // The clip's assigned duration is taken from the media, which only the video clip does.
    return Clip(media = media, assignedDuration = media.duration).apply {
        localUrl.apply {
            localPreviewUrl = path
            localStandardUrl = path
        }
    }
}

@Suppress("DEPRECATION")
fun createImageClipFromLocalUri(path: String): Clip {
    val media = Media(
            _id = generateUUID(),
            _dataUrl = path,
            type = MediaType.IMAGE,
            source = Media.Source.LOCAL_CAMERA
    )
    // An image clip also gets its thumbnail set to the file itself.
    return Clip(media = media).apply {
        localUrl.apply {
            localStandardUrl = path
            localPreviewUrl = path
            localThumbnailUrl = path
        }
    }
}
