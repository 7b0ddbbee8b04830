/*
 * Builds the music tool panel of the editor: a two-tab header plus a full-screen tool that
 * connects a toolbar, a music list and a remove-confirmation dialog to the music state manager and
 * to navigation. MusicCustomTab holds no state of its own; the caller keeps the selected index and
 * receives taps through onSelected as 0 or 1. MusicToolScreen collects musicManager.viewState to
 * decide whether Save is enabled and whether saving keeps a clip or asks to remove music. Two
 * activity-result launchers pass picked clips and their metadata to
 * musicSelectionViewModel.selectAudio, and manager actions run on the caller's scope.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music.bottomsheet

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import appupdate.promptUpdate

import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicViewState
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicListOptions
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicSelectionViewModel
import com.ixdenex.android.app.ui.screen.editor.options.shared.RemoveConfirmationDialog
import com.ixdenex.android.app.ui.screen.editor.ui.ButtonsMessage
import com.ixdenex.android.app.ui.screen.editor.ui.ToolbarWithCancelSave
import com.ixdenex.android.app.ui.screen.selectmusic.MusicDiscoveryAuthCheckContract
import com.ixdenex.android.app.ui.screen.selectmusic.ReadMusicAuthCheckContract
import com.ixdenex.android.app.util.ui.currentActivity
import com.ixdenex.android.editor.domainEditor.music.Action
import com.ixdenex.android.editor.domainEditor.music.CancelSelection
import com.ixdenex.android.editor.domainEditor.music.ClearAudio
import com.ixdenex.android.editor.domainEditor.music.MusicSelectionSource
import com.ixdenex.android.editor.domainEditor.music.RemoveAudio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import routes.EditorRoute

/**
 * Draws two tabs separated by a thin divider; index 0 is the recommended tab and index 1 the
 * favourites tab. For example, with selectedIndex 1 the favourites label is red and bold with an
 * underline below it, and the recommended label is gray, normal weight and has no underline. Any
 * index other than 0 or 1 highlights neither tab.
 */
@Composable
fun MusicCustomTab(
    selectedIndex: Int,
    onSelected: (Int) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // IntrinsicSize.Min makes the column as wide as its label, so the underline below sits
        // under the text rather than spanning the row.
        Column(
            modifier = Modifier
                .height(50.dp)
                .width(IntrinsicSize.Min),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            ButtonsMessage(
                messageId = com.ixdenex.android.R.string.title_recommended_songs_revamp,
                color = if (selectedIndex == 0) {
                    com.ixdenex.android.R.color.ixdenex_red
                } else {
                    com.ixdenex.android.R.color.dusty_gray
                },
                messageStyle = if (selectedIndex == 0) FontWeight.Bold else FontWeight.Normal,
                onClick = { onSelected(0) }
            )
            // Only the selected tab's underline is shown, and it animates in and out when the
            // selection changes.
            AnimatedVisibility(selectedIndex == 0) {
                Box(
                    modifier = Modifier
                        .size(50.dp, 2.dp)
                        .padding(start = 2.dp, top = 2.dp)
                        .background(colorResource(com.ixdenex.android.R.color.ixdenex_red), shape = RoundedCornerShape(12.dp))
                )
            }
        }

        // A 1dp by 12dp vertical rule between the two tabs, lifted by the bottom padding so it is
        // not centred on the full 50dp column height.
        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .padding(bottom = 4.dp)
                .width(1.dp)
                .height(12.dp)
                .background(colorResource(com.ixdenex.android.R.color.dusty_gray))
        )

        // Mirrors the first column for index 1, so a change to one tab's styling has to be
        // repeated here.
        Column(
            modifier = Modifier
                .height(50.dp)
                .width(IntrinsicSize.Min),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            ButtonsMessage(
                messageId = com.ixdenex.android.R.string.label_favourites,
                color = if (selectedIndex == 1) {
                    com.ixdenex.android.R.color.ixdenex_red
                } else {
                    com.ixdenex.android.R.color.dusty_gray
                },
                messageStyle = if (selectedIndex == 1) FontWeight.Bold else FontWeight.Normal,
                onClick = { onSelected(1) }
            )
            AnimatedVisibility(selectedIndex == 1) {
                Box(
                    modifier = Modifier
                        .size(50.dp, 2.dp)
                        .padding(start = 2.dp, top = 2.dp)
                        .background(colorResource(com.ixdenex.android.R.color.ixdenex_red), shape = RoundedCornerShape(12.dp))
                )
            }
        }
    }
}

/**
 * Screen for choosing, saving or removing the video's music. Cancel and the system back gesture
 * both go through onBack. Save either commits the selection and leaves, or clears the audio and
 * asks whether to remove music from the video. The remove prompt flag is local remembered state,
 * so it resets whenever this composable leaves composition.
 */
@Composable
fun MusicToolScreen(
    musicSelectionViewModel: MusicSelectionViewModel,
    navController: NavController,
    editorViewModel: EditorViewModel,
    musicManager: MusicUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope,
    onBack: () -> Unit
) {
    // Captured here because the update callback runs outside composition and cannot read
    // LocalContext there.
    val context = LocalContext.current
    var showRemovePrompt by remember { mutableStateOf(false) }
    // Until the flow emits, a default MusicViewState is used, so Save is enabled or disabled
    // according to that default on the first frame.
    val canSaveState = musicManager.viewState.collectAsState(initial = MusicViewState())

    // The result is destructured into a clip and its metadata. Both launchers send it to the same
    // selectAudio call, and it is tagged as a WithMetadata source.
    val searchLauncher = rememberLauncherForActivityResult(
        contract = ReadMusicAuthCheckContract()
    ) { (audioClip, metaData) ->
        musicSelectionViewModel.selectAudio(
            audioClip,
            MusicSelectionSource.WithMetadata(metaData)
        )
    }

    // Uses a different contract from the search launcher but handles its result the same way.
    val discoveryLauncher = rememberLauncherForActivityResult(
        contract = MusicDiscoveryAuthCheckContract()
    ) { (audioClip, metaData) ->
        musicSelectionViewModel.selectAudio(
            audioClip,
            MusicSelectionSource.WithMetadata(metaData)
        )
    }

    // Takes over the system back press while this screen is composed, so back matches the
    // toolbar's cancel.
    BackHandler { onBack() }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        AnimatedVisibility(
            visible = true,
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Save is enabled only when the current view state allows it. The branch below is
            // chosen by whether a clip is waiting to be saved.
            ToolbarWithCancelSave(
                modifier = Modifier,
                saveEnabled = canSaveState.value.isSaveEnabled,
                onCancelClicked = onBack,
                onOkClicked = {
                    if (canSaveState.value.clipToSave != null) {
                        // Saving and navigating up run in order inside one coroutine, so the
                        // screen is left only after process(SaveSelection) returns.
                        scope.launch {
                            musicManager.process(Action.SaveSelection)
                            navController.navigateUp()
                        }
                    } else {
                        // ClearAudio is launched, but the prompt is shown at once without waiting
                        // for it to finish.
                        scope.launch {
                            musicManager.process(ClearAudio)
                        }
                        showRemovePrompt = true
                    }
                }
            )
        }

        // The list panel is 360dp tall and slides by its full height.
        AnimatedVisibility(
            visible = true,
            modifier = Modifier
                .fillMaxWidth()
                .height(360.dp)
                .align(Alignment.BottomCenter)
                .align(Alignment.TopCenter),
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it })
        ) {
            // Each tap that leads outside this screen goes either to an activity launcher or to an
            // editor route; the input for both launchers is Unit.
            MusicListOptions(
                musicSelectionViewModel = musicSelectionViewModel,
                editorViewModel = editorViewModel,
                onAudioClipsExtractAudioClicked = {
                    searchLauncher.launch(Unit)
                },
                onDiscoverMusicClicked = {
                    discoveryLauncher.launch(Unit)
                },
                onRecommendedSelected = {
                    navController.navigate(EditorRoute.RecommendedSongs.route)
                },
                onFavoritesSelected = {
                    navController.navigate(EditorRoute.Favorites.route)
                },
                onNoItemOldReleaseClicked = {
                    context.currentActivity()?.promptUpdate()
                }
            )
        }

        // Visible only while showRemovePrompt is true. Both callbacks clear the flag before they
        // launch their manager action.
        RemoveConfirmationDialog(
            titleMessage = stringResource(id = com.ixdenex.android.R.string.title_remove_music_from_video_bottomsheet),
            message = stringResource(id = com.ixdenex.android.R.string.message_remove_music_from_video_bottomsheet),
            previewManager = previewManager,
            show = showRemovePrompt,
            onDismissed = {
                showRemovePrompt = false
                scope.launch {
                    // Dismissing sends CancelSelection, and the user stays on this screen.
                    musicManager.process(CancelSelection)
                }
            },
            onConfirmed = {
                showRemovePrompt = false
                scope.launch {
                    // RemoveAudio is launched, and popBackStack then runs without waiting for it,
                    // so the removal may finish after this screen has left the back stack.
                    musicManager.process(RemoveAudio)
                }
                navController.popBackStack()
            }
        )
    }
}
