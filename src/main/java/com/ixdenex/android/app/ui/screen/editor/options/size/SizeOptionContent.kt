/*
 * Renders the size option panel by passing handlers taken from the fragment's view model into
 * SizeOption.
 */
package com.ixdenex.android.app.ui.screen.editor.options.size

import androidx.compose.runtime.Composable

internal class SizeOptionContent(private val fragment: SizeOptionFragment) {
    @Composable
    operator fun invoke() {
        // Each argument calls viewModelOf again, and every recomposition calls each on* method
        // again, so the handlers are read fresh on each composition.
        SizeOption(
            onFlipHorizontal = SizeOptionFragment.viewModelOf(fragment).onFlipHorizontal(),
            onFlipVertical = SizeOptionFragment.viewModelOf(fragment).onFlipVertical(),
            onOpen = SizeOptionFragment.viewModelOf(fragment).onOpen(),
            onResetTransformation = SizeOptionFragment.viewModelOf(fragment).onResetTransformation(),
            onUndo = SizeOptionFragment.viewModelOf(fragment).onUndo(),
        )
    }
}
