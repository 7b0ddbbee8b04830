/*
 * Picks a PlaybackSource for a Media item by where it comes from. createSource gives Local for the
 * local gallery and RemoteFull otherwise, while createPreviewSource gives Local or RemotePreview.
 */
package com.ixdenex.android.player

import com.ixdenex.android.domain.entity.media.Media
import logging.Logger

fun Media.createSource(): PlaybackSource {
    return if (source == Media.Source.LOCAL_GALLERY) {
        // An empty or null URL is only logged; the source is still returned.
        if (previewUrl.isNullOrEmpty()) {
            Logger.Companion.e("Preview Url is empty")
        }
        PlaybackSource.Local(this)
    } else {
        if (fullMediaUrl.isNullOrEmpty()) {
            Logger.Companion.e("Preview Url is empty")
        }
        PlaybackSource.RemoteFull(this)
    }
}

fun Media.createPreviewSource(): PlaybackSource {
    if (previewUrl.isNullOrEmpty()) {
        Logger.Companion.e("Preview Url is empty")
    }
    return if (source == Media.Source.LOCAL_GALLERY) {
        PlaybackSource.Local(this)
    } else {
        PlaybackSource.RemotePreview(this)
    }
}
