/*
 * Renders the editor's duration panel, where the user picks a clip length with a seek bar, can
 * auto-fit the clips and can open a tooltip that explains auto-fit. `DurationOption` reads
 * `DurationUiState` from the manager's flows and sends `DurationAction`s back through
 * `manager.trigger` on the given scope. A remembered `Balloon` tooltip and the preview player are
 * coupled through `balloonIsShowing`, so the preview pauses while the tooltip is up. The private
 * `Slider` wraps an Android `SeekBar` whose range is offset by a 3000 ms floor, and it keeps that
 * bar in sync with the state.
 */
package com.ixdenex.android.app.ui.screen.editor.options.duration

import android.view.View
import android.widget.SeekBar
import analytics.Analytics
import analytics.editor.EditorAnalyticsEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.edit
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.editor.manager.duration.DurationUiState
import com.ixdenex.android.app.ui.screen.editor.manager.duration.DurationUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.editor.ui.ContainedButton
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.data.util.getReadPreferences
import com.ixdenex.android.app.util.ui.getActivity
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.editor.domainEditor.duration.DurationAction
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.orchestra.tooltips.BalloonAnchor
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun DurationOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    navController: NavController = rememberNavController(),
    manager: DurationUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    val durationState = manager.durationState.collectAsState(initial = DurationUiState())
    var iconOffset by remember { mutableStateOf(Offset.Zero) }
    val saveEnabled = manager.state.collectAsState()

    // Launches the `Preview` trigger on `Dispatchers.Default` after 50 ms, and pops the back stack
    // without waiting for it, so the pop runs before `Preview` is triggered. Back and Cancel use
    // this path; Save pops without triggering `Preview`.
    val navigateBack: () -> Unit = {
        scope.launch(Dispatchers.Default) {
            delay(50)
            manager.trigger(DurationAction.Preview)
        }
        navController.popBackStack()
    }

    var balloonIsShowing by remember {
        mutableStateOf(false)
    }
    // A bare `View` held across recompositions that serves as the anchor for the automatic tooltip
    // and is passed to `BalloonAnchor`; being remembered, it also keeps the tooltip effect below
    // from restarting.
    val view = remember { View(context) }
    // Converted to pixels so it can be subtracted from the icon's root x position, which is also
    // in pixels; it is recomputed only when `screenWidthDp` changes, for example on rotation.
    val screenWidth = remember(configuration.screenWidthDp) {
        with(density) {
            configuration.screenWidthDp.dp.toPx()
        }
    }
    // Built once per composition lifetime and tied to the lifecycle owner; the same instance is
    // shown both automatically and from the help icon.
    val balloon = remember {
        Balloon.Builder(context)
            .setLifecycleOwner(lifecycleOwner)
            .setTextResource(R.string.label_autofit_tooltip)
            .setTextColor(context.getContextColor(R.color.black))
            .setCornerRadius(5f)
            .setBackgroundColor(context.getContextColor(R.color.white))
            .setPadding(8)
            .setDismissWhenClicked(true)
            .setDismissWhenTouchOutside(true)
            .setArrowPosition(0.5f)
            .setArrowOrientation(ArrowOrientation.BOTTOM)
            .build()
    }

    // Keyed on `Unit`, so `OpenEditor` is sent once when the panel enters composition and not
    // again on recomposition.
    LaunchedEffect(key1 = Unit) {
        scope.launch {
            manager.trigger(action = DurationAction.OpenEditor)
        }
    }

    // This also runs on first composition with `false`, so entering the panel sends
    // `Play(dismissingDialog = true)` before any tooltip was shown.
    LaunchedEffect(key1 = balloonIsShowing) {
        if (balloonIsShowing) {
            previewManager.handleAction(
                PreviewAction.Pause(showingDialog = true)
            )
        } else {
            previewManager.handleAction(
                PreviewAction.Play(dismissingDialog = true)
            )
        }
    }

    // Restarts each time `onPlaced` reports a new icon position, and a restart cancels the pending
    // delay, so the 300 ms wait lets the layout settle before the position is used. `Offset.Zero`
    // means the icon has not been placed yet.
    LaunchedEffect(key1 = view, iconOffset) {
        delay(300)
        if (iconOffset != Offset.Zero) {
            // The auto-fit tooltip is shown automatically only once
            val preferences = getReadPreferences()
            val balloonAlreadyShown = preferences.getBoolean(
                "auto_fit_balloon",
                false
            )
            if (!balloonAlreadyShown) {
                balloonIsShowing = true
                // The x offset is the icon's root x minus the screen width: an icon at 900 px on a
                // 1080 px screen gives -180.
                balloon.showAlignTop(view, (iconOffset.x - screenWidth).toInt(), -18)
                Analytics.getEventTrackers()
                    .track(EditorAnalyticsEvent.TapsOutDuration)
                // Written only after the tooltip is shown, so a run that ends before placement
                // will still show the tooltip on a later visit.
                preferences.edit {
                    putBoolean("auto_fit_balloon", true)
                }
            }
        }
    }

    BackHandler {
        navigateBack()
    }

    BaseColumn(
        modifier = modifier,
        contentHeight = contentHeight,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_editor_time),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Slider(
                modifier = Modifier.weight(1f),
                manager = manager,
                previewManager = previewManager,
                scope = scope,
            )
            // `Duration.seconds` drops the remaining milliseconds, so 15900 ms is shown as `15s`.
            Text(
                modifier = Modifier.width(32.dp),
                text = "${Duration.ofMillis(durationState.value.selectedDuration.toLong()).seconds}s",
                fontSize = 14.sp,
                color = Color.Black,
                textAlign = TextAlign.Center
            )
        }
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        ) {
            val (autoFit, helpIcon, anchor) = createRefs()
            // Enabled only while the actual duration exceeds the duration setting, which is the
            // only case where fitting has anything to shorten.
            ContainedButton(
                modifier = Modifier.constrainAs(autoFit) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                label = R.string.label_auto_fit,
                color = R.color.white,
                enabled = durationState.value.isActualDurationLongerThanDurationSetting,
                shape = RoundedCornerShape(50),
                contentPadding = PaddingValues(horizontal = 50.dp, vertical = 8.dp),
                onClick = {
                    scope.launch {
                        manager.trigger(DurationAction.Fit)
                        // The custom toast needs an activity; when the context does not resolve to
                        // one, a plain toast with the same text is shown.
                        val act = context.getActivity()
                        if (act != null) {
                            context.showCustomToast(
                                context.getString(R.string.label_clips_adjusted),
                                act
                            )
                        } else {
                            context.showToast(context.getString(R.string.label_clips_adjusted))
                        }
                    }
                },
            )
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_help_outline),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(helpIcon) {
                        start.linkTo(autoFit.end)
                        top.linkTo(autoFit.top)
                        bottom.linkTo(autoFit.bottom)
                    }
                    .padding(start = 10.dp)
                    .size(26.dp)
                    .onPlaced {
                        // Feeds the position to the tooltip effect above; each new placement
                        // restarts that effect.
                        iconOffset = it.positionInRoot()
                    },
                tint = if (balloonIsShowing) SelectMusicColors.dividerGrey else Color.Gray
            )
            // The anchor is constrained onto the help icon with a 10 dp start margin, matching the
            // icon's own start padding, so the tappable circle covers the visible icon.
            BalloonAnchor(
                anchor = helpIcon,
                anchorModifier = Modifier
                    .size(26.dp)
                    .constrainAs(anchor) {
                        start.linkTo(helpIcon.start, margin = 10.dp)
                        top.linkTo(helpIcon.top)
                        bottom.linkTo(helpIcon.bottom)
                        end.linkTo(helpIcon.end)
                    }
                    .clip(CircleShape),
                balloon = balloon,
                context = context,
                view = view,
                onShowBalloon = { balloon, anchor ->
                    balloonIsShowing = true
                    balloon.showAlignTop(
                        anchor,
                        (iconOffset.x - screenWidth).toInt(),
                        -18
                    )
                    Analytics.getEventTrackers()
                        .track(EditorAnalyticsEvent.TapsQuestionIcon)
                },
                onDismissBalloon = {
                    balloonIsShowing = false
                },
            )
        }
        // Save reports the chosen duration and leaves; it sends no `Preview` action, unlike Cancel
        // and Back.
        CancelSaveButtonsRow(
            modifier = Modifier.navigationBarsSpace(),
            onCancel = {
                navigateBack()
            },
            onSave = {
                manager.reportDuration()
                navController.popBackStack()
            },
            enableSave = saveEnabled.value,
        )
    }
}

/**
 * The bar works in a range that starts at 0, and `min` (3000 ms) is added to its progress to get
 * milliseconds. With a `maxValue` of 30 s, `max` is 27000, and a progress of 12000 means 15000 ms.
 */
@Composable
private fun Slider(modifier: Modifier = Modifier, manager: DurationUiStateManager, previewManager: PreviewUiStateManager, scope: CoroutineScope) {
    val context = LocalContext.current
    val durationState = manager.durationState.collectAsState(initial = DurationUiState())
    var min by remember {
        mutableStateOf(3000)
    }
    // Created once, so the listener and the sync effect below always act on the same bar that
    // `AndroidView` shows.
    val bar = remember {
        SeekBar(context).apply {
            progressDrawable =
                context.getDrawable(R.drawable.seekbar_editor_duration_2)
            thumb =
                context.getDrawable(R.drawable.thumb_editor_duration)
            min = 3000
            this.max = durationState.value.maxValue.toMillis().toInt() - min
            incrementProgressBy(100)
        }
    }
    // The listener is attached for as long as the composable lives and removed on dispose, so the
    // remembered bar no longer calls into `scope` after the panel leaves composition.
    DisposableEffect(Unit) {
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                scope.launch {
                    // Converts the offset progress back to milliseconds before comparing it with
                    // the state.
                    val progress = progress + min
                    // Skips values the state already holds, such as the echo of the sync effect
                    // setting `progress`.
                    if (durationState.value.selectedDuration == progress) return@launch
                    // Only drags by the user send `Change`; changes made from code arrive with
                    // `fromUser` false and are ignored.
                    if (fromUser) {
                        manager.trigger(DurationAction.Change(Duration.ofMillis(progress.toLong())))
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Ends a drag. `Dismiss` is sent even when the value did not change; `ConfirmChange`
            // and the preview stop happen only for a new duration.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                val duration = seekBar.progress + min
                scope.launch {
                    manager.trigger(DurationAction.Dismiss)
                }
                if (durationState.value.selectedDuration == duration) return
                scope.launch {
                    // Both calls run in one coroutine, so the preview is stopped only after
                    // `ConfirmChange` has been triggered.
                    manager.trigger(DurationAction.ConfirmChange(Duration.ofMillis(duration.toLong())))
                    previewManager.handleAction(
                        PreviewAction.Stop
                    )
                }
            }
        })
        onDispose {
            bar.setOnSeekBarChangeListener(null)
        }
    }

    // Pushes state changes into the bar. `max` is set before `progress` because `SeekBar` clamps
    // `progress` to the current `max`; a longer new maximum set second would cut the new progress
    // short.
    LaunchedEffect(key1 = durationState.value.selectedDuration, key2 = durationState.value.maxValue) {
        bar.max = durationState.value.maxValue.toMillis().toInt() - min
        bar.progress = durationState.value.selectedDuration - min
    }

    // The factory returns the remembered bar instead of creating a new one, so the view keeps the
    // listener and values that were set above.
    AndroidView(factory = { bar }, modifier = modifier.fillMaxWidth())
}
