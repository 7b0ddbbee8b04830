/*
 * Pairs a sticker's placement with its asset details: sticker id, local copy path, remote URL and
 * rank.
 */
package com.ixdenex.android.domain.entity.editor

data class StickerInfo(
    val id: String,
    val positionInfo: PositionInfo,
    val assetInfo: AssetInfo
) {
    data class AssetInfo(
        val stickerId: String,
        val localCopyFilePath: String,
        val assetUrl: String,
        val rank: Int
    )
}
