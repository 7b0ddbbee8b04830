/*
 * Snapshot of the editor's sticker and its position, as StickerUiStateManager emits it; both are
 * null when no sticker exists.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.sticker

import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.domain.entity.editor.StickerInfo

data class StickerUiState(
    val sticker: StickerInfo?,
    val positionInfo: PositionInfo?,
    val isNewSticker: Boolean
)
