@file:JvmName("CenterProgressLoading")

package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/**
 * Intercepts all touches and displays a progress indicator
 */
@Composable
fun CenterProgressLoading(showLoading: Boolean) {
    if (showLoading) {
        // The empty dismiss handler keeps back presses and outside taps from closing it. Only
        // showLoading turning false hides it.
        Dialog(
            onDismissRequest = { /* Do Nothing because you cannot cancel this dialog */ }
        ) {
            CenterProgressLoadingKt.progressLoadingContent()
        }
    }
}
