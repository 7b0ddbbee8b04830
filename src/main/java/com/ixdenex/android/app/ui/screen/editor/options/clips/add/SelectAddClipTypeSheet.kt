/*
 * A bottom sheet asks whether new clips should come from the camera roll or from clips, opens a
 * picker activity through SelectClipsContract, and applies what it returns to the editor.
 * SelectAddClipTypeSheet owns an enabled flag, the activity-result launcher and back handling, and
 * it hands layout to the private SelectAddClipTypeSheetContent, which reports the tapped
 * destination back up. When the picker returns, the clips manager replaces its clips. In the
 * edit-clip flow the preview rewinds and the edit selection is cleared. Playback then resumes, and
 * the back stack is popped once that coroutine ends. After the first tap the sheet is replaced by
 * a thin gray line, so a second option cannot start another picker.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips.add

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipAction
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA
import com.ixdenex.android.app.util.ui.clickableSingle
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.editor.domainEditor.editClip.EditClipAction
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coordinates three editor managers around one picker round trip, and all of its suspending work
 * runs in the caller's scope rather than a scope tied to this composable.
 */
@Composable
fun SelectAddClipTypeSheet(
    modifier: Modifier = Modifier,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    navController: NavController,
    inEditClipFlow: Boolean = false,
    previewManager: PreviewUiStateManager,
    clipsManager: ClipsUiStateManager,
    editClipManager: EditClipUiStateManager,
    onOptionSelect: (cta: SelectClipsCTA.Destination) -> Unit,
    scope: CoroutineScope,
) {
    // Remembered across recompositions; only the option callback below changes it, from true to
    // false, and nothing here sets it back.
    val sheetEnabled = remember {
        mutableStateOf(true)
    }

    // Add clips contract
    val addClipsContract =
        rememberLauncherForActivityResult(
            contract = SelectClipsContract(),
            onResult = { clips ->
                scope.launch {
                    // Runs first inside the coroutine, so the seek, deselect and play actions
                    // below act after the clip list has been replaced by the picker result.
                    clipsManager.trigger(ClipAction.ReplaceClips(clips))

                    // Only the edit-clip flow rewinds the preview to Duration.ZERO and clears the
                    // edit selection; otherwise playback resumes from its current position.
                    if (inEditClipFlow) {
                        previewManager.handleAction(PreviewAction.Seek(Duration.ZERO, true))
                        editClipManager.trigger(EditClipAction.DeselectAll)
                    }

                    // Play is sent in both flows, after any rewind, so playback starts from zero
                    // when inEditClipFlow is true.
                    previewManager.handleAction(PreviewAction.Play(true))
                }.invokeOnCompletion {
                    // invokeOnCompletion runs whether the coroutine finished normally, threw or
                    // was cancelled, so the route is popped in each of those cases.
                    navController.popBackStack()
                }
            }
        )

    // A back press pops the route straight away, without waiting for any picker result.
    BackHandler {
        navController.popBackStack()
    }

    if (sheetEnabled.value) {
        // UI
        SelectAddClipTypeSheetContent(
            isEnabled = sheetEnabled.value,
            modifier = modifier,
            onOptionSelect = {
                // Disable sheet from clicking
                sheetEnabled.value = false

                // Open the clip picker with the current clip count and whether any clip is a video
                scope.launch {
                    // Example: with three clips of which one is a video, the picker receives
                    // MediaSelection(3, true) plus the tapped destination. The caller's
                    // onOptionSelect runs as soon as this coroutine is launched, not after the
                    // picker returns.
                    addClipsContract.launch(
                        AddClipsContractData(
                            MediaSelection(
                                clipsManager.clips.size,
                                clipsManager.clips.any { clip -> clip.isVideo() }
                            ),
                            it
                        )
                    )
                }

                onOptionSelect(it)
            }
        )
    } else {
        // Thin placeholder while the sheet is disabled
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color.DarkGray)
        ) {

        }
    }
}

/**
 * Stateless layout with two tappable columns split by a divider, each reporting a fixed
 * destination through onOptionSelect while isEnabled gates the clicks.
 */
@Composable
private fun SelectAddClipTypeSheetContent(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onOptionSelect: (cta: SelectClipsCTA.Destination) -> Unit = {}
) {
    // Fixed 180dp height on the surface color, with the row centered vertically inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(180.dp)
            .background(MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Center
    ) {
        // Both option columns use weight(1f), so they share equally the width left over after the
        // 1dp divider.
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Camera Roll
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickableSingle(
                        enabled = isEnabled,
                        onClick = {
                            onOptionSelect(SelectClipsCTA.Destination.CAMERA_ROLL)
                        }
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image has no content description, so screen readers rely on the label text
                // beneath it.
                Image(
                    modifier = Modifier.size(40.dp),
                    painter = painterResource(id = R.drawable.ic_button_create_library),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = R.string.label_camera_roll),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold
                )
            }

            // Divider
            Divider(
                modifier = Modifier
                    .width(1.dp)
                    .height(32.dp),
                color = colorResource(id = R.color.dusty_gray),
                thickness = 1.dp
            )

            // Clips
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickableSingle(
                        enabled = isEnabled,
                        onClick = {
                            onOptionSelect(SelectClipsCTA.Destination.CLIPS)
                        }
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Same 40dp icon size as the camera roll option, which keeps the two columns
                // visually aligned.
                Image(
                    modifier = Modifier.size(40.dp),
                    painter = painterResource(id = R.drawable.ic_button_create_clips),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = R.string.label_clips),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold
                )
            }

        }
    }
}
