/*
 * Declares three suspend operations for resetting, updating and syncing a sticker's position from
 * a StickerInfo.
 */
package com.ixdenex.android.editor.domainEditor.sticker

import com.ixdenex.android.domain.entity.editor.StickerInfo

interface EditSticker {
    suspend fun resetPosition()

    suspend fun updatePosition(stickerInfo: StickerInfo)

    suspend fun syncPosition(stickerInfo: StickerInfo)
}
