/*
 * Shows a centered confirm/cancel dialog for removing something, built on PlaybackAwareDialog. The
 * caller owns the visibility through open and supplies both callbacks along with the
 * PreviewUiStateManager, which is passed straight through. The title is bold 20 sp and the message
 * is black 12 sp. Below them, a padded column stacks a rounded full-width confirm button above a
 * bold cancel text button, 8 dp apart.
 */
package com.ixdenex.android.app.ui.screen.editor.options.shared

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.PlaybackAwareDialog
import com.ixdenex.android.app.ui.screen.editor.ui.ContainedButton
import com.ixdenex.android.app.ui.screen.editor.ui.TextButton

/**
 * Dialog content exists only while open is true, so toggling open adds it to or removes it from
 * composition.
 */
@Composable
fun RemoveConfirmationDialog(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    previewUiStateManager: PreviewUiStateManager,
    open: Boolean,
    onDismiss: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    if (open) {
        // Always receives open as true here, because false never reaches this call.
        PlaybackAwareDialog(
            modifier = modifier,
            previewUiStateManager = previewUiStateManager,
            open = open,
            onDismiss = onDismiss,
            content = {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 12.sp,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                )
                Column(
                    modifier = Modifier.padding(vertical = 4.dp).padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Calls only onPrimaryClick and not onDismiss, so hiding the dialog after
                    // confirming depends on the caller setting open to false.
                    ContainedButton(
                        onClick = onPrimaryClick,
                        modifier = Modifier.fillMaxWidth(),
                        label = R.string.label_confirm,
                        color = R.color.white,
                        shape = RoundedCornerShape(50),
                        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                    )
                    // Cancel uses the same onDismiss that PlaybackAwareDialog receives, so both
                    // ways of dismissing end in one callback.
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth(),
                        label = R.string.label_cancel,
                        color = R.color.dusty_gray,
                        fontWeight = FontWeight.Bold,
                    )
                }
            },
        )
    }
}
