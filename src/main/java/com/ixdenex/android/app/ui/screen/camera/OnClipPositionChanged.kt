/*
 * A clip-move callback that accepts source and target indices and ignores both.
 */
package com.ixdenex.android.app.ui.screen.camera

internal object OnClipPositionChanged : (Int, Int) -> Unit {
    override fun invoke(
        fromClipIndex: Int,
        toClipIndex: Int,
    ) {
        // Intentionally does nothing
    }
}
