/*
 * Draws the editor's top bar, whose look follows the active tool in the toolbar view model's
 * state. When the tool changes, a keyed effect animates the content and background colours, swaps
 * the title, and fades the whole bar in or out. The close and Next actions are shown only on the
 * main editor pane. Both actions are passed back through callbacks. The preview manager's
 * preparing flow decides whether Next is enabled.
 */
package com.ixdenex.android.app.ui.screen.editor.ui

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import editor.toolbar.EditorTool
import editor.toolbar.EditorToolbarViewModel
import editor.toolbar.ToolbarUiState

/**
 * Colours, title and visibility are held in remembered local state, so they survive recomposition
 * but are driven only by the effect below, not read straight from state.
 */
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    toolbarManager: EditorToolbarViewModel,
    previewManager: PreviewUiStateManager,
    onLeftActionClick: (currentPane: EditorTool?) -> Unit,
    onRightActionClick: () -> Unit
) {
    // The default ToolbarUiState is used until the view model's flow emits its first value.
    val state by toolbarManager.state.collectAsState(initial = ToolbarUiState())
    val bgColor = remember { Animatable(Color.Black) }
    val contentColor = remember { Animatable(Color.White) }
    var showActions by remember { mutableStateOf(true) }
    var titleRes by remember { mutableStateOf(EditorTool.Editor.labelRes) }
    val toolbarAlpha = remember { Animatable(1f) }
    val isLoading = previewManager.preparingFlow.collectAsState()
    // Keyed on the tool, so a new tool cancels any running run of this block and starts over from
    // the current animated values.
    LaunchedEffect(state.editorToolbar) {
        // A tool with no label keeps the previous colours, title and action visibility and only
        // goes on to the alpha step.
        state.editorToolbar.labelRes?.let { labelResId ->
            showActions = state.editorToolbar == EditorTool.Editor
            if (showActions) {
                // The animations run one after another: content colour first, then background. The
                // title changes only after both finish.
                contentColor.animateTo(Color.White)
                bgColor.animateTo(Color.Black)
            } else {
                contentColor.animateTo(Color.Black)
                bgColor.animateTo(Color.White)
            }
            // If the tool changes again mid-animation, this assignment is skipped because the
            // coroutine is cancelled, and the new run sets the title instead.
            titleRes = labelResId
        }
        // The bar fades to fully transparent only while the music bottom sheet is active, and
        // returns to opaque for any other tool.
        if (state.editorToolbar !is EditorTool.MusicBottomSheet) {
            toolbarAlpha.animateTo(1f)
        } else {
            toolbarAlpha.animateTo(0f)
        }
    }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Alpha is read inside the graphicsLayer block, so the fade updates the layer
                // without recomposing the bar.
                alpha = toolbarAlpha.value
            },
        color = bgColor.value
    ) {
        TopAppBar(
            modifier = Modifier
                .statusBarsPadding()
                .height(48.dp),
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        ) {
            // The title is declared after the actions, so it stays on screen when the actions fade
            // out.
            Box(contentAlignment = Alignment.Center) {
                androidx.compose.animation.AnimatedVisibility(
                    visible = showActions,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The current tool is passed to the caller, so it can tell which pane the
                        // close came from.
                        IconButton(
                            onClick = {
                                onLeftActionClick(state.editorToolbar)
                            },
                            modifier = Modifier.align(Alignment.CenterStart)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_close_16dp),
                                contentDescription = null,
                                tint = contentColor.value
                            )
                        }
                        // Next is disabled while preview preparation reports true, and enabled
                        // only when it reports exactly false.
                        ContainedButton(
                            modifier = Modifier
                                .widthIn(min = 50.dp)
                                .height(27.dp)
                                .align(Alignment.CenterEnd),
                            label = R.string.label_next,
                            color = R.color.white,
                            enabled = isLoading.value == false,
                            shape = RoundedCornerShape(20),
                            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                            onClick = {
                                onRightActionClick()
                            }
                        )
                    }
                }
                // The 60dp side padding keeps the centred title clear of the close icon on the
                // left and the Next button on the right.
                Text(
                    text = stringResource(id = titleRes),
                    modifier = Modifier
                        .padding(
                            horizontal = 60.dp,
                        )
                        .fillMaxWidth(),
                    color = contentColor.value,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
