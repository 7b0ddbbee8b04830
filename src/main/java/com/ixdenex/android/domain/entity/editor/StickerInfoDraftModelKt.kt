/*
 * Converts between the stored sticker draft and the editor's StickerInfo. PositionInfo and
 * AssetInfo are split out of or merged back into the flat fields, and the coordinate goes through
 * toModel or toDraftModel.
 */
package com.ixdenex.android.domain.entity.editor

/**
 * The sticker's id fills both StickerInfo's id and the first AssetInfo argument, so both carry the
 * same value.
 */
fun StickerInfoDraftModel.toStickerInfo(): StickerInfo {
    return StickerInfo(
        id,
        PositionInfo(
            posX = posX,
            posY = posY,
            scale = scale,
            rotation = rotation,
            coordinate = coordinate.toModel()
        ),
        StickerInfo.AssetInfo(
            this.id,
            localCopyFilePath,
            assetUrl,
            rank
        )
    )
}

/**
 * Flattens positionInfo and assetInfo back into the draft fields.
 */
fun StickerInfo.toStickerInfoDraftModel(): StickerInfoDraftModel {
    return StickerInfoDraftModel(
        id,
        positionInfo.posX,
        positionInfo.posY,
        positionInfo.scale,
        positionInfo.rotation,
        assetInfo.localCopyFilePath,
        positionInfo.coordinate.toDraftModel(),
        assetInfo.assetUrl,
        assetInfo.rank
    )
}
