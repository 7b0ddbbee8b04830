/*
 * Shows a confirmation dialog for deleting a clip: a centered bold title and a smaller black
 * message, then a full-width confirm button above a cancel text button, spaced 8 dp apart. The
 * title, message and button column are passed as content to PlaybackAwareDialog together with the
 * open flag, onDismiss and the preview state manager. The caller owns the open flag, and nothing
 * in this function changes it, so the callbacks must close the dialog.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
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
 * Confirm triggers onPrimaryClick and cancel triggers onDismiss, so onDismiss handles both the
 * cancel button and any dismissal that PlaybackAwareDialog reports.
 */
@Composable
fun DeleteClipDialog(
    modifier: Modifier = Modifier,
    open: Boolean,
    previewUiStateManager: PreviewUiStateManager,
    onDismiss: () -> Unit,
    onPrimaryClick: () -> Unit
) {
    // Arguments are passed by position, and the third one, false, is a flag whose meaning
    // PlaybackAwareDialog defines, so match its parameter order before adding or reordering
    // arguments.
    PlaybackAwareDialog(
        modifier,
        previewUiStateManager,
        false,
        open,
        onDismiss,
        content = {
            Text(
                text = stringResource(id = R.string.title_delete_clip),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(id = R.string.message_delete_clip),
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
            Column(
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // RoundedCornerShape(50) is a percentage, which gives fully rounded pill-shaped
                // ends. A zero default elevation keeps the button flat against the dialog.
                ContainedButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    label = R.string.label_confirm,
                    color = R.color.white,
                    shape = RoundedCornerShape(50),
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp
                    ),
                    onClick = onPrimaryClick
                )
                // Cancel reuses onDismiss rather than a separate callback, so cancelling has
                // exactly the same effect as dismissing the dialog any other way.
                TextButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    label = R.string.label_cancel,
                    color = R.color.dusty_gray,
                    fontWeight = FontWeight.Bold,
                    onClick = onDismiss
                )
            }
        })
}
