/*
 * Shows a dialog for a post that runs longer than a chosen duration, and reports each showing and
 * each choice to analytics. The outer composable logs the popup when open becomes true. It then
 * wraps the content in PlaybackAwareDialog, passing the preview state manager, the open flag and
 * the dismiss callback through. The content draws a title, a message with the limit in whole
 * seconds, and three full-width buttons. Each button logs a pair of events and hands control back
 * through the caller's lambdas; the dialog keeps no state of its own.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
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
import analytics.Analytics
import analytics.editor.EditorAnalyticsEvent
import app.analytics.events.MaxDurationEvent
import java.time.Duration

/**
 * Dialog offering three ways forward when the Ixdenex is longer than selectedDuration: auto-fit,
 * publish anyway, or cancel.
 */
@Composable
fun PostIxdenexDurationExceedDialog(
    previewUiStateManager: PreviewUiStateManager,
    selectedDuration: Duration,
    open: Boolean,
    onDismiss: () -> Unit,
    onContinuePublishing: () -> Unit,
    useAutoFit: () -> Unit,
) {
    // Report the popup each time it is opened
    LaunchedEffect(open) {
        // The effect is keyed on open, so it restarts on every change of the flag, including a
        // close. This check stops a close from being logged, so one event pair is sent for each
        // change from false to true, or for a first composition with open already true.
        if (open) {
            Analytics.getEventTrackers().trackAll(
                MaxDurationEvent.MaximumDurationPopup(Source.Editor),
                EditorAnalyticsEvent.MaxDurationPopUp
            )
        }
    }
    // The same onDismiss goes to both the wrapper and the content, so an outside dismissal, a
    // cancel and an auto-fit all end in the same caller callback.
    PlaybackAwareDialog(
        modifier = Modifier,
        previewUiStateManager = previewUiStateManager,
        open = open,
        onDismiss = onDismiss,
    ) {
        PostIxdenexDurationExceedDialogContent(
            selectedDuration = selectedDuration,
            onDismiss = onDismiss,
            useAutoFit = useAutoFit,
            onContinuePublishing = onContinuePublishing,
        )
    }
}

/**
 * Takes no preview manager or open flag, so it can be composed on its own; it only draws the
 * choices and routes taps to the lambdas.
 */
@Composable
fun PostIxdenexDurationExceedDialogContent(
    selectedDuration: Duration,
    onDismiss: () -> Unit,
    onContinuePublishing: () -> Unit,
    useAutoFit: () -> Unit,
) {
    // The background is applied before the padding, so the 12dp inset sits inside the white
    // rounded card rather than around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.title_dialog_max_duration_exceed),
            textAlign = TextAlign.Center,
            style = SelectMusicTextStyles.titleLarge,
        )
        // Duration.seconds drops the fractional part, so a limit of 60.9 seconds appears as 60 in
        // the formatted message.
        Text(
            text = stringResource(id = R.string.label_max_duration_exceed, selectedDuration.seconds),
            modifier = Modifier.padding(top = 12.dp),
            textAlign = TextAlign.Center,
            style = SelectMusicTextStyles.bodyMedium,
        )
        // Auto-fit closes the dialog itself after starting the fit, and logs only after both
        // callbacks have run; the other two buttons log first.
        Button(
            onClick = {
                useAutoFit.invoke()
                onDismiss.invoke()
                Analytics.getEventTrackers().trackAll(
                    MaxDurationEvent.MaximumDurationSelect(Source.MaxDurationAction.AutoFit),
                    EditorAnalyticsEvent.UseAutofit
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            shape = RoundedCornerShape(32.dp),
        ) {
            Text(
                text = stringResource(id = R.string.action_use_autofit),
                color = Color.White,
                style = SelectMusicTextStyles.labelStyle,
            )
        }
        // This path never calls onDismiss, so closing the dialog after publishing is left to
        // onContinuePublishing.
        OutlinedButton(
            onClick = {
                Analytics.getEventTrackers().trackAll(
                    MaxDurationEvent.MaximumDurationSelect(Source.MaxDurationAction.Publish),
                    EditorAnalyticsEvent.DurationExceededContinuePublishing
                )
                onContinuePublishing.invoke()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            shape = RoundedCornerShape(32.dp),
            border = BorderStroke(2.dp, colorResource(id = R.color.ixdenex_red)),
        ) {
            Text(
                text = stringResource(id = R.string.action_continue_publishing),
                color = colorResource(id = R.color.ixdenex_red),
                style = SelectMusicTextStyles.labelStyle,
            )
        }
        // Uses the same MaxDurationEvent type as the other buttons but with a Cancel action, so
        // the three choices can be told apart in one event stream.
        TextButton(
            onClick = {
                Analytics.getEventTrackers().trackAll(
                    MaxDurationEvent.MaximumDurationSelect(Source.MaxDurationAction.Cancel),
                    EditorAnalyticsEvent.DurationExceededPressCancel
                )
                onDismiss.invoke()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            shape = RoundedCornerShape(32.dp),
        ) {
            Text(
                text = stringResource(id = R.string.action_cancel),
                color = Color.Black,
                style = SelectMusicTextStyles.labelStyle,
            )
        }
    }
}
