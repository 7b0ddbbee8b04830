/*
 * Shows a warning dialog when the clip is over the maximum duration, with one button that applies
 * autofit and one that only closes. DurationExceedDialog places DialogContent inside
 * PlaybackAwareDialog, passing along the preview state manager and open flag. It also logs an
 * analytics event each time the dialog opens. The body text and primary button text are passed in
 * as lambdas that return string resource ids, so callers can change them without touching the
 * layout.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import analytics.Analytics
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.PlaybackAwareDialog
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.component.metrics.Source
import app.analytics.events.MaxDurationEvent

@Composable
fun DurationExceedDialog(
    previewUiStateManager: PreviewUiStateManager,
    open: Boolean,
    primaryText: () -> Int = { R.string.label_save_and_use_autofit },
    label: () -> Int = { R.string.message_dialog_max_duration_exceed },
    onDismiss: () -> Unit,
    useAutoFit: () -> Unit
) {
    // Logs the popup event whenever the dialog becomes visible
    LaunchedEffect(open) {
        // LaunchedEffect restarts every time open changes, and this check skips logging when the
        // dialog closes. A sequence of true, false, true therefore logs two popup events.
        if (open) {
            Analytics.getEventTrackers().track(
                MaxDurationEvent.MaximumDurationPopup(Source.Clips)
            )
        }
    }
    // PlaybackAwareDialog gets the same onDismiss that the outlined button uses, so closing
    // through the dialog host and pressing the secondary button call the same callback.
    PlaybackAwareDialog(
        modifier = Modifier,
        previewUiStateManager = previewUiStateManager,
        open = open,
        onDismiss = onDismiss,
    ) {
        // On one click, onDismiss runs first and useAutoFit second, so the dialog closes before
        // the autofit callback starts.
        val onUseAutoFit = { onDismiss(); useAutoFit() }
        DialogContent(
            primaryText = primaryText,
            label = label,
            useAutoFit = onUseAutoFit,
            onDismiss = onDismiss,
        )
    }
}


/**
 * All parameters have defaults, and both callbacks default to doing nothing. The title and dismiss
 * label are fixed resources. The id lambdas are called again on each recomposition.
 */
@Composable
private fun DialogContent(
    primaryText: () -> Int = { R.string.label_save_and_use_autofit },
    label: () -> Int = { R.string.message_dialog_max_duration_exceed },
    useAutoFit: () -> Unit = { },
    onDismiss: () -> Unit = { },
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.Black, shape = RoundedCornerShape(16.dp))
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.title_dialog_max_duration_exceed),
            textAlign = TextAlign.Center,
            style = SelectMusicTextStyles.headingStyle
        )
        Text(
            text = stringResource(id = label()),
            modifier = Modifier
                .padding(top = 12.dp),
            textAlign = TextAlign.Center,
            style = SelectMusicTextStyles.bodySmall
        )
        Button(
            onClick = useAutoFit,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            shape = RoundedCornerShape(32.dp),
        ) {
            // The button fills the width, but its text is held to 200dp, so longer strings wrap at
            // that width and stay centred.
            Text(
                text = stringResource(id = primaryText()),
                modifier = Modifier.width(200.dp),
                color = colorResource(id = R.color.white),
                textAlign = TextAlign.Center,
                style = SelectMusicTextStyles.bodyStyle
            )
        }
        // Closes the dialog without calling useAutoFit.
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth()
        ) {
            BasicText(
                text = stringResource(id = R.string.action_dialog_max_duration_exceed),
                style = SelectMusicTextStyles.bodyStyle.copy(textAlign = TextAlign.Center)
            )
        }
    }
}
