/*
 * Moshi uses this adapter to write a StickerInfoDraftModel as an OldStickerInfoDraftModel. The
 * fields pass through unchanged, and a rectangle is built from the sticker's corners.
 */
package com.ixdenex.android.domain.entity.editor

import com.squareup.moshi.ToJson

class StickerInfoDraftModelAdapter {
    @ToJson
    fun toJson(model: StickerInfoDraftModel): OldStickerInfoDraftModel {
        // The rectangle takes topLeft.x, topLeft.y, topRight.x and bottomLeft.y. For example,
        // corners (10,20), (110,20) and (10,80) give 10, 20, 110, 80. The full coordinate is
        // passed along as well.
        return OldStickerInfoDraftModel(
            model.id,
            model.posX,
            model.posY,
            model.scale,
            model.rotation,
            model.localCopyFilePath,
            OldStickerInfoDraftModel.OldEditorRectF(
                model.coordinate.topLeft.x,
                model.coordinate.topLeft.y,
                model.coordinate.topRight.x,
                model.coordinate.bottomLeft.y
            ),
            model.coordinate,
            model.assetUrl,
            model.rank
        )
    }
}
