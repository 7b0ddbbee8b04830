/*
 * Shows a screen for trimming the selected music clip by dragging its waveform, with a separate
 * composable for circular album art. The public MusicTrimOption collects the music UI state and
 * the draft duration, then draws the private overload only once a clip is selected. That overload
 * shows a hint, a MusicWaveform bound to the trim manager, and a cancel/save row. Cancel (button
 * or system back) dispatches TrimAction.Undo before popping the back stack. Save stops the
 * preview, triggers Release on the music manager and pops the back stack, without undoing the
 * trim.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiState
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.music.trim.MusicTrimUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.progress.ProgressUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.util.glide.GlideRequestFactory
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.editor.domainEditor.music.Release
import com.ixdenex.android.editor.domainEditor.music.trim.TrimAction
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.Duration

/**
 * Private overload that takes an already non-null clip and the duration as a State, so the
 * waveform can read the latest value lazily.
 */
@Composable
private fun MusicTrimOption(
    modifier: Modifier,
    musicManager: MusicUiStateManager,
    musicTrimManager: MusicTrimUiStateManager,
    progressManager: ProgressUiStateManager,
    previewManager: PreviewUiStateManager,
    selectedMusic: AudioClip,
    durationState: State<Duration>,
    scope: CoroutineScope,
    onCancel: () -> Unit,
    navController: NavController
) {
    // Starts as false, so Save stays disabled until the trim manager's state emits.
    val enableSave by musicTrimManager.state
        .collectAsState(false)
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.message_drag_soundwave_to_select),
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 10.dp
            ),
            color = colorResource(
                id = R.color.dusty_gray
            ),
            fontSize = 12.sp
        )
        // The lambdas read values when they are called, not when this composes. The remembered
        // durationMs lambda is kept while durationState is the same object and always returns its
        // current millis. actualDurationMs is the clip's own length, while durationMs is the draft
        // length.
        MusicWaveform(
            waveform = { selectedMusic.waveform },
            actualDurationMs = { selectedMusic.duration },
            durationMs = remember(durationState) { { durationState.value.toMillis() } },
            manager = musicTrimManager,
            progressManager = progressManager,
            onWaveformScrolled = { previewManager.handleAction(PreviewAction.Pause(fromUserAction = true)) },
            onDragStopped = { previewManager.handleAction(PreviewAction.Stop) },
            scope = scope
        )
        CancelSaveButtonsRow(
            Modifier.navigationBarsSpace(),
            {
                // Stops the preview before the shared cancel path undoes the trim and leaves.
                previewManager.handleAction(PreviewAction.Stop)
                onCancel()
            },
            enableSave,
            {
                // These steps run in order inside one coroutine: the preview stops, the music
                // manager gets Release, then the screen leaves.
                scope.launch {
                    previewManager.handleAction(PreviewAction.Stop)
                    musicManager.trigger(Release)
                    navController.popBackStack()
                }
            }
        )
    }
}

/**
 * Public entry point, which needs a CoroutineScope that outlives clicks because navigation and
 * trim dispatch run in launched coroutines.
 */
@Composable
fun MusicTrimOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    musicManager: MusicUiStateManager,
    musicTrimManager: MusicTrimUiStateManager,
    progressManager: ProgressUiStateManager,
    previewManager: PreviewUiStateManager,
    navController: NavController,
    scope: CoroutineScope
) {
    val state by musicManager.uiState.collectAsState(initial = MusicUiState())
    // Kept as a State rather than delegated, so the child can be given the holder and read it
    // later.
    val durationState = progressManager.draftDuration.collectAsState(initial = Duration.ZERO)
    val selectedMusic = state.selectedMusic

    // Shared by the system back button and the cancel button. Undo is dispatched before
    // popBackStack in the same coroutine, so the trim is reverted before the screen leaves.
    val onCancel: () -> Unit = {
        scope.launch {
            musicTrimManager.dispatch(TrimAction.Undo)
            navController.popBackStack()
        }
    }

    // Replaces the default back navigation while this composable is shown, so back always goes
    // through the undo path. Unlike the cancel button, it does not stop the preview first.
    BackHandler {
        onCancel()
    }

    // Nothing is drawn until the state holds a selected clip. The null check also lets the clip be
    // passed on as non-null.
    if (selectedMusic != null && durationState.value != null) {
        BaseColumn(
            modifier = modifier,
            contentHeight = contentHeight,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MusicTrimOption(
                modifier = Modifier,
                musicManager = musicManager,
                musicTrimManager = musicTrimManager,
                progressManager = progressManager,
                previewManager = previewManager,
                selectedMusic = selectedMusic,
                durationState = durationState,
                scope = scope,
                onCancel = onCancel,
                navController = navController
            )
        }
    }
}

@Composable
fun MusicToolRevampImageAlbum(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    thumbnailModel: Any?,
    isLocalMusic: Boolean
) {
    // Border and clip use the same CircleShape, so the red ring lines up with the cropped image.
    val imageModifier = modifier.border(
        width = 1.dp,
        color = colorResource(id = R.color.ixdenex_red),
        shape = CircleShape
    ).clip(CircleShape)

    // Falls back to the thumbnail when there is no image URL
    val model = imageUrl.takeUnless { it.isNullOrEmpty() } ?: thumbnailModel
    // The request builder uses the application context. Loading and failure slots are empty, so
    // only the bordered area shows until an image loads or if it fails. Crop fills the circle
    // without letterboxing.
    GlideImage(
        imageModel = { model },
        modifier = imageModifier,
        requestBuilder = {
            GlideRequestFactory.with(LocalContext.current.applicationContext).asDrawable()
        },
        imageOptions = ImageOptions(contentScale = ContentScale.Crop),
        loading = {},
        failure = {}
    )
}
