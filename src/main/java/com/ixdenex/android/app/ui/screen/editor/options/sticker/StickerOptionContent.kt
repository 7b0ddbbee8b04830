/*
 * Renders the sticker option panel with flip handlers taken from the fragment's view model.
 */
package com.ixdenex.android.app.ui.screen.editor.options.sticker

import androidx.compose.runtime.Composable

internal class StickerOptionContent(private val fragment: StickerOptionFragment) {
    @Composable
    operator fun invoke() {
        // The vertical handler comes from onStickerFlipVertical and the horizontal one from
        // onFlipHorizontal.
        StickerOption(onFlipHorizontal = StickerOptionFragment.viewModelOf(fragment).onFlipHorizontal(),
            onFlipVertical = StickerOptionFragment.viewModelOf(fragment).onStickerFlipVertical())
    }
}
