/*
 * Turns a cursor drag in Dp into a millisecond shift of the cursor position and scrolls the
 * timeline list by the same number of pixels.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CursorDragListener(
    private val density: Density,
    private val uiScope: CoroutineScope,
    private val pxToTimeMultiplier: MutableState<Float>,
    private val currentCursorPositionMs: MutableState<Long>,
    private val lazyListState: LazyListState
) : (Dp) -> Unit {
    fun onCursorDrag(deltaPx: Dp) {
        val deltaPxDuration = with(density) { deltaPx.toPx() }
        // Pixels times the multiplier gives milliseconds, truncated toward zero; for example, 10dp
        // at density 2 is 20px, and at 50 ms per px the cursor moves 1000 ms.
        val deltaTime = (pxToTimeMultiplier.value * deltaPxDuration).toLong()
        currentCursorPositionMs.value = currentCursorPositionMs.value + deltaTime
        uiScope.launch { scrollByPixels(lazyListState, deltaPxDuration) }
    }

    override fun invoke(p1: Dp) {
        onCursorDrag(p1)
    }
}
