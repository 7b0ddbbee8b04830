/*
 * Renders the crop panel for the clip selected in editClipManager, showing it only while a clip is
 * selected and choosing its content by the clip's media type. Images get only a scaling hint.
 * Videos get a crop hint, the fragment's length in seconds and a frame strip. Dragging that strip
 * pauses, seeks and resumes the preview through previewManager while reporting the new start time
 * to the caller. Every case ends with cancel and save buttons, and both cancel and system back pop
 * the navigation back stack.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction2
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipPreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiStateManager
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.domain.entity.media.MediaType
import kotlinx.coroutines.CoroutineScope

@Composable
fun CropClipOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp,
    editClipManager: EditClipUiStateManager,
    previewManager: ClipPreviewUiStateManager,
    navController: NavController,
    onSave: () -> Unit,
    onChangeStartTime: (startTimeMillis: Long) -> Unit,
    scope: CoroutineScope
) {
    // Collected as State so that a new selection recomposes the panel; null means nothing is
    // selected and hides all content below.
    val clip = editClipManager.selectedClip.collectAsState()
    // rememberUpdatedState lets callbacks kept by child composables from an earlier composition
    // still reach the latest onSave and onChangeStartTime.
    val currentOnSave by rememberUpdatedState(newValue = onSave)
    val currentOnChangeStartTime by rememberUpdatedState(onChangeStartTime)

    // Used by both cancel and back; it only pops the back stack and never invokes onSave.
    val navigateBack: () -> Unit = { navController.popBackStack() }

    AnimatedVisibility(
        visible = clip.value != null,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Registered inside the animated content, so back is intercepted only while the panel is
        // composed, including during its fade-out.
        BackHandler { navigateBack() }

        BaseColumn(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            contentHeight = contentHeight,
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Media types other than IMAGE and VIDEO skip both branches and show only the buttons
            // row.
            if (clip.value?.mediaType == MediaType.IMAGE) {
                Text(
                    text = stringResource(R.string.instruction_scale),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 14.dp,
                            vertical = 28.dp
                        ),
                    color = SelectMusicColors.dividerGrey,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            } else if (clip.value?.mediaType == MediaType.VIDEO) {
                Text(
                    text = stringResource(R.string.instruction_crop),
                    modifier = Modifier.fillMaxWidth(),
                    color = SelectMusicColors.dividerGrey,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

                // A missing fragment or duration yields 0, shown as 0.0s. For example, 12345 ms
                // becomes 12.345f and is formatted as 12.3s.
                val duration = clip.value?.fragment?.duration?.toMillis() ?: 0L
                val durationInSeconds = duration.let { it / 1000f }

                // String.format uses the default locale here, so the decimal separator may be a
                // comma.
                Text(
                    text = "${String.format("%.1f", durationInSeconds)}s",
                    modifier = Modifier,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

                // clip.value is non-null here because this branch matched VIDEO. On drag start the
                // preview pauses. Each drag update reports the new start in milliseconds and seeks
                // the player to the same position. Drag end resumes playback, and progressFlow
                // feeds the playback position back to the strip.
                ClipFramesSelector(
                    clip = clip.value!!,
                    onDrag = {
                        val startOfFragmentWithinPost = it.toMillis()
                        currentOnChangeStartTime(startOfFragmentWithinPost)
                        previewManager.onAction(PlayerAction2.Seek(it))
                    },
                    onDragEnd = {
                        previewManager.onAction(PlayerAction2.Play())
                    },
                    onDragStart = {
                        previewManager.onAction(PlayerAction2.Pause())
                    },
                    progressFlow = previewManager.playbackPosition
                )
            }

            // Placed last so it sits at the bottom edge, since the column packs its children
            // toward the bottom.
            CancelSaveButtonsRow(
                modifier = Modifier.navigationBarsSpace(),
                onCancel = { navigateBack() },
                onSave = currentOnSave
            )
        }
    }
}
