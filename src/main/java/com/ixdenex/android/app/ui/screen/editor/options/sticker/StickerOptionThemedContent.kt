/*
 * Wraps the sticker option panel in MdcTheme, so Compose reads colours, shapes and type from the
 * host's Material Components theme.
 */
package com.ixdenex.android.app.ui.screen.editor.options.sticker

import androidx.compose.runtime.Composable
import com.google.android.material.composethemeadapter.MdcTheme

internal class StickerOptionThemedContent(private val fragment: StickerOptionFragment) {
    @Composable
    operator fun invoke() {
        // setDefaultFontFamily = true also makes the theme's font family the default for text.
        MdcTheme(setDefaultFontFamily = true, content = {
            StickerOptionContent(
                fragment = fragment
            ).invoke()
        })
    }
}
