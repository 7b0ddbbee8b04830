/*
 * Wraps the size option panel in MdcTheme, so Compose takes its colours, shapes and type from the
 * host's Material Components theme.
 */
package com.ixdenex.android.app.ui.screen.editor.options.size

import androidx.compose.runtime.Composable
import com.google.android.material.composethemeadapter.MdcTheme

internal class SizeOptionThemedContent(private val fragment: SizeOptionFragment) {
    @Composable
    operator fun invoke() {
        MdcTheme(setDefaultFontFamily = true) {
            SizeOptionContent(fragment = fragment).invoke()
        }
    }
}
