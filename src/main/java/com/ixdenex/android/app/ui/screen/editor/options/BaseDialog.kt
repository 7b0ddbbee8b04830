/*
 * Shows the caller's content in a platform dialog only while open is true. The content sits on a
 * rounded, elevated card with a white background, in a centered column with 12dp gaps between
 * children.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun BaseDialog(
    modifier: Modifier = Modifier,
    open: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // When open is false nothing is composed. A back press or outside tap only calls onDismiss, so
    // the caller must set open to false itself to hide the dialog.
    if (open) {
        Dialog(onDismissRequest = onDismiss) {
            Surface(
                modifier = Modifier.padding(10.dp),
                shape = RoundedCornerShape(8.dp),
                elevation = 8.dp
            ) {
                // The caller's modifier comes first in the chain, so the white background and the
                // padding (28dp top, 10dp bottom, 24dp sides) are applied inside whatever size it
                // sets.
                Column(
                    modifier = modifier
                        .background(Color.White)
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 10.dp)
                        .padding(top = 28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    content()
                }
            }
        }
    }
}
