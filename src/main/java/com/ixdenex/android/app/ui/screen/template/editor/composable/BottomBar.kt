/*
 * Hosts the template editor's toolbar panels inside a modal bottom-sheet layout, with a NavHost
 * choosing which panel is visible. The caller's navController drives the switching, and every
 * panel also receives that same controller, so panels can move to one another. Each destination
 * reads the managers it needs from viewModel when it composes, rather than taking them as
 * parameters of BottomBar. onExitEditor is passed only to the start panel, as its back action.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.LMBottomSheetNavigator
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.LMModalBottomSheetLayout
import com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorViewModel
import com.ixdenex.android.app.ui.screen.template.editor.composable.options.MusicVolumeOption
import com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip.CropClipPreview
import com.ixdenex.android.app.ui.screen.template.editor.composable.options.editClip.EditClipOption
import com.ixdenex.android.app.ui.screen.template.editor.composable.options.text.TextOption
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager.EditorToolbar

/**
 * Toolbar area of the template editor. Each EditorToolbar route shows one panel, built from
 * managers held by viewModel and sized with the same contentHeight (146 dp unless given).
 */
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 146.dp,
    navController: NavHostController,
    viewModel: TemplateEditorViewModel,
    bottomSheetNavigator: LMBottomSheetNavigator,
    onExitEditor: () -> Unit
) {
    // bottomSheetNavigator is handed only to this layout and to none of the panels, so every panel
    // below is composed inside the area that layout manages.
    LMModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator
    ) {
        // Destinations are keyed by EditorToolbar.route(), so navigating to any other route
        // string finds nothing in this graph. Editbar is shown first.
        NavHost(
            navController = navController,
            startDestination = EditorToolbar.EditorTab.route()
        ) {
            // This is the start destination and the only one given onExitEditor, so backing out of
            // the first panel closes the editor rather than moving to another route.
            composable(EditorToolbar.EditorTab.route()) {
                // Managers and scope are read from viewModel inside the destination lambda, so
                // they are fetched each time this route is composed.
                val editClipManager = viewModel.editClipManager
                val previewManager = viewModel.previewManager
                val textManager = viewModel.textManager
                val toolbarManager = viewModel.toolbarManager
                val scope = viewModel.scope
                Editbar(
                    navController = navController,
                    editClipManager = editClipManager,
                    textManager = textManager,
                    previewUiStateManager = previewManager,
                    toolbarManager = toolbarManager,
                    contentHeight = contentHeight,
                    onBackPressed = onExitEditor,
                    scope = scope
                )
            }

            // EditClipOption is the only panel that also receives the whole viewModel, in addition
            // to the two managers taken from it.
            composable(EditorToolbar.EditTab.route()) {
                val editClipManager = viewModel.editClipManager
                val previewManager = viewModel.previewManager
                EditClipOption(
                    navController = navController,
                    previewManager = previewManager,
                    editClipManager = editClipManager,
                    viewModel = viewModel,
                    contentHeight = contentHeight
                )
            }

            // This route shows TextOption, which receives textManager, previewManager, the shared
            // height, the navController and the scope.
            composable(EditorToolbar.SuppressedToolbarState.route()) {
                val textManager = viewModel.textManager
                val previewManager = viewModel.previewManager
                val scope = viewModel.scope
                TextOption(
                    textManager = textManager,
                    previewManager = previewManager,
                    contentHeight = contentHeight,
                    navController = navController,
                    scope = scope
                )
            }

            // MusicVolumeOption receives editClipManager under the parameter name
            // editClipUiStateManager, and it does not receive previewManager.
            composable(EditorToolbar.VolumeTab.route()) {
                val editClipManager = viewModel.editClipManager
                val scope = viewModel.scope
                MusicVolumeOption(
                    editClipUiStateManager = editClipManager,
                    navController = navController,
                    contentHeight = contentHeight,
                    scope = scope
                )
            }

            // This route is the only one that reads clipPreviewManager and errorManager from
            // viewModel, and it passes both to CropClipPreview.
            composable(EditorToolbar.DisabledToolbarState.route()) {
                val editClipManager = viewModel.editClipManager
                val clipPreviewManager = viewModel.clipPreviewManager
                val errorManager = viewModel.errorManager
                val scope = viewModel.scope
                CropClipPreview(
                    contentHeight = contentHeight,
                    clipPreviewManager = clipPreviewManager,
                    errorManager = errorManager,
                    editClipManager = editClipManager,
                    navController = navController,
                    scope = scope
                )
            }
        }
    }
}
