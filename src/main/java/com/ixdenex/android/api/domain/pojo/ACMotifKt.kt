@file:JvmName("ACMotifKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.Scene

/**
 * The user field is passed on as user; null fields pass through unchanged.
 */
fun ACMotif.convert(): Scene = Scene(
        id = id,
        dataUrl = dataUrl,
        thumbnailUrl = thumbnailUrl,
        webpPreviewUrl = previewWebpUrl,
        gifPreviewUrl = previewGifUrl,
        previewUrl = previewUrl,
        createdTime = created,
        user = user
)

/**
 * Scenes keep the input order, one per motif.
 */
fun List<ACMotif>.convert(): List<Scene> = mutableListOf<Scene>().apply {
    this@convert.forEach { add(it.convert()) }
}
