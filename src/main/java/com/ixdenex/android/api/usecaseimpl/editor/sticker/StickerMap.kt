package com.ixdenex.android.api.usecaseimpl.editor.sticker

import com.ixdenex.android.domain.entity.editor.Sticker

/**
 * Map keys become sticker ids. The thumbnail uses the asset URL when there is no 3x thumbnail.
 */
fun Map<String, StickerInfo>.toStickers(): List<Sticker> {
    return this
        .filter {
            it.value.assetUrl != null || !it.key.contentEquals("_meta")
        }
        .map { (key, value) ->
            Sticker(
                id = key,
                assetUrl = value.assetUrl!!,
                thumbnailUrl = value.thumbnail3xUrl ?: value.assetUrl!!,
            )
        }
}
