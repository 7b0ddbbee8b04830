/*
 * Renders the template editor's bottom edit bar: a strip of clips above two buttons, Edit and
 * Text. Editbar installs a back handler and passes every manager down to Content. Content reads
 * the clip list from editClipManager's flow and turns clip taps and button presses into manager
 * actions, then navigates navController to toolbar routes. Controls only lays out the two options
 * and forwards their clicks. In each handler the manager action is issued before the navigate
 * call.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.template.editor.composable.options.DefaultOption
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager
import androidx.compose.foundation.layout.navigationBarsPadding
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fills its parent and stacks Content at the top; contentHeight is only passed through, where it
 * fixes the height that the clip list and controls share.
 */
@Composable
fun Editbar(
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    editClipManager: EditClipUiStateManager,
    textManager: TextUiStateManager,
    previewUiStateManager: PreviewUiStateManager,
    toolbarManager: ToolbarManager,
    contentHeight: Dp = 166.dp,
    onBackPressed: () -> Unit,
    scope: CoroutineScope,
) {
    // With no enabled flag this handler is active while Editbar is composed, so system back is
    // routed to onBackPressed instead of the default back navigation.
    BackHandler { onBackPressed() }
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Content(
            contentHeight = contentHeight,
            editClipManager = editClipManager,
            previewUiStateManager = previewUiStateManager,
            textManager = textManager,
            toolbarManager = toolbarManager,
            navController = navController,
            scope = scope
        )
    }
}

@Composable
private fun Content(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    editClipManager: EditClipUiStateManager,
    previewUiStateManager: PreviewUiStateManager,
    textManager: TextUiStateManager,
    toolbarManager: ToolbarManager,
    navController: NavHostController = rememberNavController(),
    scope: CoroutineScope
) {
    val context = LocalContext.current
    // SpaceBetween in a fixed-height column pins ClipList to the top edge and Controls to the
    // bottom edge, with any spare height between them.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(contentHeight),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The initial empty list means the strip shows no clips until the flow first emits;
        // collection runs on Dispatchers.Default.
        ClipList(
            uiModels = editClipManager.templateClips.collectAsState(
                initial = emptyList(),
                context = Dispatchers.Default
            ).value,
            onClick = {
                // A selected clip only opens the clip editor again from the main toolbar state
                if (!it.isSelected || toolbarManager.state.value.editorToolbar == ToolbarManager.EditorToolbar.EditorTab) {
                    // Maps the tapped UI model back to its clip; when no clip matches the fragment
                    // id, neither the selection nor the navigation happens.
                    editClipManager.findClipByFragmentId(it.fragmentId)?.let { clip ->
                        editClipManager.dispatchClipAction(ClipAction.Select(clip))
                        navController.navigate(ToolbarManager.EditorToolbar.EditTab.route())
                    }
                }
            }
        )
        // Edit pauses the preview, selects the last clip and then opens the edit tab, so editing
        // always starts on the last clip whatever was tapped before.
        Controls(
            onEditClick = {
                previewUiStateManager.handle(
                    PlayerAction.Pause()
                )
                editClipManager.dispatchClipAction(ClipAction.SelectLast)
                navController.navigate(ToolbarManager.EditorToolbar.EditTab.route())
            },
            onTextClick = {
                if (textManager.hasTexts()) {
                    // Loading the texts' video frames runs on a background dispatcher and is not awaited, so the Text
                    // route is opened before editing setup has finished.
                    scope.launch(Dispatchers.Default) {
                        textManager.getVideoFrames()
                    }
                    // Navigation happens right after the launch, on the calling thread.
                    navController.navigate(ToolbarManager.EditorToolbar.SuppressedToolbarState.route())
                } else {
                    // With no texts, any text action in progress is dismissed and a toast explains
                    // why the Text route is not opened.
                    textManager.handle(TextAction.Dismiss)
                    showToast(context, context.getString(R.string.message_unable_edit_text))
                }
            }
        )
    }
}

@Composable
private fun Controls(
    modifier: Modifier = Modifier,
    onEditClick: () -> Unit,
    onTextClick: () -> Unit,
) {
    // The option lambdas read these states at click time, so a click always runs the newest
    // onEditClick or onTextClick passed in, even if the caller recomposed with new lambdas.
    val onEditClickState = rememberUpdatedState(newValue = onEditClick)
    val onTextClickState = rememberUpdatedState(newValue = onTextClick)
    // navigationBarsPadding keeps the buttons above the navigation bar, and systemGestureExclusion
    // asks the system not to treat swipes over this row as edge gestures.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = R.color.off_white))
            .padding(horizontal = 8.dp)
            .navigationBarsPadding()
            .systemGestureExclusion(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Edit option, shown with the trim icon; it triggers onEditClick.
        DefaultOption(
            iconResource = R.drawable.ic_trim,
            label = R.string.label_edit,
            onClick = { onEditClickState.value.invoke() }
        )
        // Text option; it triggers onTextClick, which may show a toast instead of navigating.
        DefaultOption(
            iconResource = R.drawable.ic_add_text,
            label = R.string.label_text,
            onClick = { onTextClickState.value.invoke() }
        )
    }
}
