/*
 * Builds the editor's bottom tool area as a modal bottom sheet layout that wraps a navigation
 * host, where each route renders one editing tool. Every destination takes its state managers and
 * coroutine scope from the one EditorViewModel and shares the same NavHostController, so tools
 * switch by navigating on that controller. Two routes are registered with lmBottomSheet and show
 * as sheets inside the surrounding layout driven by bottomSheetNavigator, while the rest are plain
 * composable screens. Most tool screens get the same contentHeight, so the bar keeps one height as
 * tools change.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.navigation.EditorToolsNavigator
import com.ixdenex.android.app.ui.screen.editor.options.clips.add.SelectAddClipTypeSheet
import com.ixdenex.android.app.ui.screen.editor.options.duration.DurationOption
import com.ixdenex.android.app.ui.screen.editor.options.editClip.EditClipOption
import com.ixdenex.android.app.ui.screen.editor.options.editClip.TrimClipWithTimelineView
import com.ixdenex.android.app.ui.screen.editor.options.filter.drawFilterOption
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicOption
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicVolumeOption
import com.ixdenex.android.app.ui.screen.editor.options.music.MusicTrimOption
import com.ixdenex.android.app.ui.screen.editor.options.size.SizeOption
import com.ixdenex.android.app.ui.screen.editor.options.sticker.StickerOption
import com.ixdenex.android.app.ui.screen.editor.options.text.TextDialog
import com.ixdenex.android.app.ui.screen.editor.options.text.TextParams
import com.ixdenex.android.app.ui.screen.editor.options.text.TextOption
import com.ixdenex.android.app.ui.screen.editor.sticker.StickerChooserScreen
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.LMBottomSheetConfig
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.LMBottomSheetNavigator
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.LMModalBottomSheetLayout
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.lmBottomSheet
import editor.toolbar.EditorTool

/**
 * contentHeight defaults to 166 dp and is passed on unchanged. onExitEditor reaches only the main
 * EditBar, as its back action, and triggerHaptic reaches only the trim screen.
 */
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    navController: NavHostController,
    editorToolsNavigator: EditorToolsNavigator,
    bottomSheetNavigator: LMBottomSheetNavigator,
    viewModel: EditorViewModel,
    onExitEditor: () -> Unit,
    triggerHaptic: () -> Unit
) {

    // The sheet layout wraps the NavHost so sheet routes open over whichever tool screen is
    // showing. The transparent background leaves the sheet's own content to draw any surface it
    // needs.
    LMModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        sheetBackgroundColor = Color.Transparent,
    ) {

        // Starting on the Editor route shows the main tool bar first, and every other tool is
        // reached by navigating from there.
        NavHost(
            navController = navController,
            startDestination = EditorTool.Editor.route
        ) {
            composable(route = EditorTool.Editor.route) {
                // EditBar gets editorToolsNavigator instead of navController, so it opens tools
                // through that navigator rather than by naming routes itself.
                EditBar(
                    musicManager = viewModel.musicManager,
                    textManager = viewModel.textManager,
                    stickerManager = viewModel.stickerManager,
                    previewManager = viewModel.previewManager,
                    scope = viewModel.scope,
                    editorToolsNavigator = editorToolsNavigator,
                    onBackPressed = onExitEditor
                )
            }

            composable(route = EditorTool.Clips.route) {
                // The clip editor, the Trim route and the AddClips sheet share
                // viewModel.editClipManager, so a clip chosen here is the one the other two work
                // on.
                EditClipOption(
                    navController = navController,
                    contentHeight = contentHeight,
                    editClipUiStateManager = viewModel.editClipManager,
                    previewUiStateManager = viewModel.previewManager,
                    timelineStateManager = viewModel.timelineManager,
                    scope = viewModel.scope
                )
            }

            composable(route = EditorTool.Trim.route) {
                // This is the only destination given triggerHaptic, along with the shared timeline
                // manager it uses while trimming.
                TrimClipWithTimelineView(
                    navController = navController,
                    contentHeight = contentHeight,
                    editClipManager = viewModel.editClipManager,
                    timelineStateManager = viewModel.timelineManager,
                    scope = viewModel.scope,
                    triggerHaptic = triggerHaptic
                )
            }

            // The add-clip chooser is a sheet route that takes an optional boolean inEditClipFlow,
            // which tells it whether it was opened from the clip-editing flow.
            lmBottomSheet(
                route = EditorTool.AddClips.route,
                arguments = listOf(
                    navArgument("inEditClipFlow") {
                        // With a default of false the route can be opened without the argument.
                        // The later ?: false covers a null arguments bundle as well.
                        defaultValue = false
                    }
                ),
            ) { backStackEntry ->
                val inEditClipFlow = backStackEntry.arguments?.getBoolean("inEditClipFlow") ?: false
                SelectAddClipTypeSheet(
                    navController = navController,
                    inEditClipFlow = inEditClipFlow,
                    previewManager = viewModel.previewManager,
                    clipsManager = viewModel.clipsManager,
                    editClipManager = viewModel.editClipManager,
                    onOptionSelect = {
                        // The selected destination is not handled here
                    },
                    scope = viewModel.scope
                )
            }

            // The text tool shares viewModel.textManager with the AddText dialog route and the
            // Size route, so text added in the dialog is the same state this screen shows.
            composable(route = EditorTool.Text.route) {
                TextOption(
                    contentHeight = contentHeight,
                    navController = navController,
                    manager = viewModel.textManager,
                    previewManager = viewModel.previewManager,
                    scope = viewModel.scope
                )
            }

            composable(
                route = EditorTool.Stickers.route
            ) {
                // StickerOption gets no scope, unlike most tools here. Its stickerManager is the
                // same one the StickersSheet chooser uses.
                StickerOption(
                    contentHeight = contentHeight,
                    navController = navController,
                    stickerManager = viewModel.stickerManager,
                    previewManager = viewModel.previewManager
                )
            }

            // The sticker chooser opens as a sheet. skipHalfExpanded = false lets the sheet rest
            // half expanded before it fully opens.
            lmBottomSheet(
                route = EditorTool.StickersSheet.route,
                sheetConfig = LMBottomSheetConfig(
                    skipHalfExpanded = false,
                    true
                )
            ) {
                // The chooser works on viewModel.stickerManager, the state the Stickers route
                // reads.
                StickerChooserScreen(
                    navController = navController,
                    uiStateManager = viewModel.stickerManager
                )
            }

            // The AddText dialog takes one optional argument, text, which holds the TextParams to
            // edit. When the argument is absent, TextDialog gets a new TextParams in its place.
            composable(
                route = EditorTool.AddText.route,
                arguments = listOf(
                    navArgument("text") {
                        defaultValue = null
                        // Navigation rejects a null default on a non-nullable argument, so
                        // nullable must be true for the null default above.
                        nullable = true
                        // The custom nav type turns the route's text value into a TextParams
                        // stored in the arguments bundle, which is then read back with
                        // getParcelable.
                        type = TextParamsNavType()
                    }
                ),
            ) { backStackEntry ->
                TextDialog(
                    navController = navController,
                    fontListProvider = viewModel.fontListProvider,
                    textParams = backStackEntry.arguments?.getParcelable("text") ?: TextParams("", null),
                    textManager = viewModel.textManager,
                    scope = viewModel.scope
                )
            }

            composable(
                route = EditorTool.Music.route
            ) {
                // The music tool gets the volume, trim and progress managers too. MusicVolume and
                // EditMusic get those same instances, so changes in either sub-screen show up
                // here.
                MusicOption(
                    contentHeight = contentHeight,
                    navController = navController,
                    musicManager = viewModel.musicManager,
                    volumeManager = viewModel.volumeManager,
                    previewUiStateManager = viewModel.previewManager,
                    musicTrimManager = viewModel.musicTrimManager,
                    progressManager = viewModel.progressManager,
                    scope = viewModel.scope
                )
            }

            composable(
                route = EditorTool.Filters.route
            ) {
                // The filter tool follows the usual pattern: a filter manager, the preview manager
                // for showing results, and the shared scope.
                drawFilterOption(
                    contentHeight = contentHeight,
                    navController = navController,
                    filterManager = viewModel.filterManager,
                    previewManager = viewModel.previewManager,
                    scope = viewModel.scope
                )
            }

            composable(
                route = EditorTool.Size2.route
            ) {
                // Besides its own sizeManager, the Size tool gets the preview dimension provider
                // and the text manager, so a size change can take both the preview bounds and
                // existing text into account.
                SizeOption(
                    contentHeight = contentHeight,
                    navController = navController,
                    manager = viewModel.sizeManager,
                    dimensionProvider = viewModel.previewDimensionProvider,
                    textUiStateManager = viewModel.textManager,
                    previewManager = viewModel.previewManager,
                    scope = viewModel.scope
                )
            }

            composable(
                route = EditorTool.Duration2.route
            ) {
                // The duration tool follows the same manager, preview and scope pattern.
                DurationOption(
                    navController = navController,
                    contentHeight = contentHeight,
                    manager = viewModel.durationManager,
                    previewManager = viewModel.previewManager,
                    scope = viewModel.scope
                )
            }

            composable(route = EditorTool.MusicVolume.route) {
                // The volume screen reads the shared music manager to know which track it is
                // adjusting.
                MusicVolumeOption(
                    contentHeight = contentHeight,
                    musicUiStateManager = viewModel.musicManager,
                    volumeManager = viewModel.volumeManager,
                    previewManager = viewModel.previewManager,
                    navController = navController,
                    scope = viewModel.scope
                )
            }

            composable(EditorTool.EditMusic.route) {
                // The music trim screen gets the progress manager, which it shares with the main
                // music tool.
                MusicTrimOption(
                    contentHeight = contentHeight,
                    musicManager = viewModel.musicManager,
                    musicTrimManager = viewModel.musicTrimManager,
                    progressManager = viewModel.progressManager,
                    previewManager = viewModel.previewManager,
                    navController = navController,
                    scope = viewModel.scope
                )
            }
        }
    }
}
