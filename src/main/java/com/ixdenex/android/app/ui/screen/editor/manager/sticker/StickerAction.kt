/*
 * Lists the sticker commands that StickerUiStateManager.trigger dispatches; Move and
 * StartWithNewData carry their data, the others are bare signals, and Idle starts no editing call.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.sticker

import com.ixdenex.android.domain.entity.editor.StickerInfo

sealed interface StickerAction {
    object Idle: StickerAction
    object Select: StickerAction
    object Reset: StickerAction
    data class Move(val stickerInfo: StickerInfo) : StickerAction
    object Release : StickerAction
    object Remove : StickerAction
    data class StartWithNewData(val assetInfo: StickerInfo.AssetInfo) : StickerAction
}
