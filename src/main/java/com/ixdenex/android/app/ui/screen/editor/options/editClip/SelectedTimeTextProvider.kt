/*
 * Wraps a String State as a function that reads its current value on every call.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.State

internal class SelectedTimeTextProvider(private val selectedTimeText: State<String>) : () -> String {
    override fun invoke(): String {
        return selectedTimeText.value
    }
}
