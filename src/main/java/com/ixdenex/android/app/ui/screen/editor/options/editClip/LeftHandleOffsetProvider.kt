/*
 * Exposes a Dp state as a function that rereads the state each time it is called.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class LeftHandleOffsetProvider(
    private val leftHandleOffset: State<Dp>
) : () -> Dp {
    override fun invoke(): Dp = getLeftHandlePx().dp
    /**
     * Returns the raw Dp number; no density conversion happens here.
     */
    fun getLeftHandlePx(): Float = leftHandleOffset.value.value
}
