/*
 * Draws the music editing panel for the selected track: a round album cover, scrolling title and
 * artist, a trim waveform, and a toolbar with confirm, change, volume and remove actions. Music
 * and draft-duration state come in as collected Compose state. User actions go out as
 * MusicEditorAction triggers launched on the supplied scope, as PreviewAction calls on the preview
 * manager, and as NavController navigation. Replacing the track goes through an activity-result
 * launcher, whose callback either applies the new clip and resets the music volume or toggles the
 * preview.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiState
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.music.trim.MusicTrimUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.progress.ProgressUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.volume.VolumeUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.Option
import com.ixdenex.android.app.ui.screen.editor.options.shared.RemoveConfirmationDialog
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicContract
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MarqueeText
import com.ixdenex.android.app.util.glide.GlideDataUrlModel
import com.ixdenex.android.app.util.ui.getSceneTransitionOptions
import com.ixdenex.android.app.util.ui.interceptTouches
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.domainEditor.music.MusicEditorAction
import com.ixdenex.android.editor.domainEditor.music.MusicSource
import com.ixdenex.android.editor.domainEditor.volume.VolumeAction
import editor.toolbar.EditorTool
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.ImageOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.Duration

/**
 * Shows a 35dp circular cover cropped to fill. The model is typed Any because the caller passes
 * either a GlideDataUrlModel or a String. The same empty-state drawable is used for the design
 * preview, while loading and on failure, so the circle is never left blank.
 */
@Composable
private fun ImageAlbum(
    modifier: Modifier = Modifier,
    model: Any
) {
    GlideImage(
        imageModel = { model },
        modifier = modifier
            .size(35.dp)
            .clip(CircleShape),
        imageOptions = ImageOptions(contentScale = ContentScale.Crop),
        previewPlaceholder = R.drawable.ic_album_art_empty_state,
        loading = {
            Image(
                painter = painterResource(id = R.drawable.ic_album_art_empty_state),
                contentDescription = null
            )
        },
        failure = {
            Image(
                painter = painterResource(id = R.drawable.ic_album_art_empty_state),
                contentDescription = null
            )
        }
    )
}

/**
 * Builds the whole music option panel. The modifier parameter is applied only to the bottom
 * toolbar Row, not to the root, and contentHeight (166dp by default) sizes the BaseColumn. The
 * back handler and the picker launcher are set up whether or not a track is selected, but the
 * visible UI appears only when one is.
 */
@Composable
fun MusicOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    navController: NavController,
    musicManager: MusicUiStateManager,
    volumeManager: VolumeUiStateManager,
    previewUiStateManager: PreviewUiStateManager,
    musicTrimManager: MusicTrimUiStateManager,
    progressManager: ProgressUiStateManager,
    scope: CoroutineScope
) {
    // Until the first emission this is an empty MusicUiState, so the first frame may show nothing.
    val musicState by musicManager.uiState.collectAsState(initial = MusicUiState())
    // This is kept as a State object rather than a delegated value, so the waveform's durationMs
    // lambda reads the latest draft duration each time it is called; the initial value is
    // Duration.ZERO.
    val exportableDuration = progressManager
        .draftDuration
        .collectAsState(initial = Duration.ZERO)
    val selectedMusic = musicState.selectedMusic

    // Drives only the remove dialog's open flag; it is set by the Remove option and cleared by
    // onDismiss.
    var showRemovePrompt by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The picker result is destructured into a clip and its metadata. A returned clip has its
    // startTime forced to 0 so trimming starts from the beginning, and its source is recorded as
    // DiscoveryScreen with that metadata.
    val launcher = rememberLauncherForActivityResult(
        contract = SelectMusicContract()
    ) { (audioClip, metaData) ->
        // Without a picked clip the preview is resumed
        audioClip?.let {
            scope.launch {
                musicManager.trigger(
                    MusicEditorAction.Change(
                        audioClip = audioClip.copy(startTime = 0L),
                        musicSource = MusicSource.DiscoveryScreen(metaData = metaData)
                    )
                )
                // Runs in the same coroutine after the Change trigger, so a newly picked track
                // always starts at music volume 100.
                volumeManager.dispatchAction(VolumeAction.ChangeMusicVolume(100F))
            }
        } ?: previewUiStateManager.handleAction(PreviewAction.Toggle())
    }

    // Back discards pending music edits, while the check button keeps them. The discard is
    // launched on the scope, and popBackStack runs at once without waiting for it.
    BackHandler {
        scope.launch { musicManager.trigger(MusicEditorAction.Discard) }
        navController.popBackStack()
    }

    // When no track is selected the panel draws nothing, but the back handler and launcher above
    // stay registered.
    if (selectedMusic != null) {
        BaseColumn(
            contentHeight = contentHeight,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Lays out the header row: cover on the left and the two text lines to its right.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp)
                    .padding(top = 6.dp)
            ) {
                val (albumArt, info, switchIcon) = createRefs()

                ImageAlbum(
                    modifier = Modifier.constrainAs(albumArt) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    },
                    model = if (selectedMusic.music.source == Media.Source.LOCAL_GALLERY) {
                        // Local gallery music is loaded through its data URL
                        GlideDataUrlModel(selectedMusic.music.dataUrl)
                    } else {
                        selectedMusic.music.albumArtUrl ?: ""
                    }
                )
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .constrainAs(info) {
                            start.linkTo(albumArt.end)
                            end.linkTo(switchIcon.start)
                            top.linkTo(parent.top)
                            // Width spans only the constrained gap, so a long title scrolls inside
                            // it instead of pushing the layout wider.
                            width = Dimension.fillToConstraints
                        },
                    verticalArrangement = Arrangement.SpaceAround
                ) {
                    MarqueeText(
                        text = selectedMusic.music.title,
                        color = Color.White,
                        fontSize = 14.sp,
                        letterSpacing = 0.sp,
                        gradientEdgeColor = Color.Unspecified
                    )
                    // A missing artist becomes an empty string, so the second line is still laid
                    // out.
                    MarqueeText(
                        text = selectedMusic.music.artistName ?: "",
                        color = colorResource(id = R.color.dusty_gray),
                        fontSize = 14.sp,
                        letterSpacing = 0.sp,
                        gradientEdgeColor = Color.Unspecified
                    )
                }
            }
            // Values are passed as lambdas so the waveform reads them when it needs them.
            // actualDurationMs is the full track length, and durationMs is the draft's exportable
            // length in milliseconds; for example, a 30-second draft gives 30000. Scrolling pauses
            // the preview and calls trackSelection on the music manager, and ending a drag stops
            // the preview.
            MusicWaveform(
                waveform = { selectedMusic.waveform },
                actualDurationMs = { selectedMusic.duration },
                durationMs = { exportableDuration.value!!.toMillis() },
                manager = musicTrimManager,
                progressManager = progressManager,
                onWaveformScrolled = {
                    previewUiStateManager.handleAction(PreviewAction.Pause())
                    musicManager.trackSelection()
                },
                onDragStopped = { previewUiStateManager.handleAction(PreviewAction.Stop) },
                scope = scope
            )

            // systemGestureExclusion keeps swipes on this bar from being taken as system edge
            // gestures.
            Row(
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(R.color.off_white))
                    .interceptTouches()
                    .systemGestureExclusion()
            ) {
                // Confirm only pops back and sends no music action, so the current selection and
                // trim stay applied.
                Button(
                    onClick = { navController.popBackStack() },
                    modifier = Modifier.size(40.dp),
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                        disabledElevation = 0.dp,
                        hoveredElevation = 0.dp,
                        focusedElevation = 0.dp
                    ),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.Transparent,
                        contentColor = MaterialTheme.colors.primary
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Icon(imageVector = Icons.Default.Check, contentDescription = null)
                }
                // Pauses the preview with showingDialog set before the picker opens. If the picker
                // returns no clip, the launcher callback toggles the preview back.
                Option(
                    iconResource = R.drawable.ic_replace,
                    label = R.string.label_change,
                    contentColor = MaterialTheme.colors.primary,
                    iconSize = 16.dp
                ) {
                    previewUiStateManager.handleAction(
                        PreviewAction.Pause(showingDialog = true)
                    )
                    launcher.launch(input = Unit, options = context.getSceneTransitionOptions())
                }
                // Calls trackRemoval on the music manager first, then navigates to the music
                // volume tool route.
                Option(
                    iconResource = R.drawable.ic_volume,
                    label = R.string.label_volume,
                    contentColor = MaterialTheme.colors.primary,
                    iconSize = 16.dp
                ) {
                    musicManager.trackRemoval()
                    navController.navigate(EditorTool.MusicVolume.route)
                }
                // Only opens the confirmation dialog; the music is reset only when the dialog's
                // primary action is clicked.
                Option(
                    iconResource = R.drawable.ico_primary_delete,
                    label = R.string.label_remove,
                    contentColor = MaterialTheme.colors.primary,
                    iconSize = 16.dp
                ) {
                    showRemovePrompt = true
                }
            }
            // Confirming launches MusicEditorAction.Reset and pops back right away without waiting
            // for the reset. Dismissing just clears the flag, and the dialog also receives the
            // preview manager.
            RemoveConfirmationDialog(
                title = stringResource(id = R.string.title_remove_music_from_video_bottomsheet),
                message = stringResource(id = R.string.message_remove_music_from_video),
                previewUiStateManager = previewUiStateManager,
                open = showRemovePrompt,
                onDismiss = { showRemovePrompt = false },
                onPrimaryClick = {
                    scope.launch { musicManager.trigger(MusicEditorAction.Reset) }
                    navController.popBackStack()
                }
            )
        }
    }
}
