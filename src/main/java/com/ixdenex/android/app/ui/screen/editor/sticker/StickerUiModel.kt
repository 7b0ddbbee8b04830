/*
 * Immutable display state for one sticker in the list.
 */
package com.ixdenex.android.app.ui.screen.editor.sticker

data class StickerUiModel(
    val id: String,
    val assetUrl: String,
    val previewUrl: String,
    val rank: Int,
    val selected: Boolean
)
