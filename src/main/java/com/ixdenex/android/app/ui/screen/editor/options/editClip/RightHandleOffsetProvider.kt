/*
 * Exposes a Dp state as a function that rereads the state each time it is called.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class RightHandleOffsetProvider(
    private val rightHandleOffset: State<Dp>
) : () -> Dp {
    override fun invoke(): Dp = getRightHandlePx().dp
    /**
     * Returns the raw Dp number; no density conversion happens here.
     */
    fun getRightHandlePx(): Float = rightHandleOffset.value.value
}
