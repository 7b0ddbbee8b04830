/*
 * Lays out the editor's bottom area inside the Material components theme, with a video scrubber
 * and the BottomBar stacked in one full-width Box pinned to the bottom centre. Both use one
 * height, computed once from the system navigation bar plus a fixed block. Both also receive the
 * same NavHostController and the activity's tools navigator, so tool navigation from either one
 * drives the same back stack.
 */
package com.ixdenex.android.app.ui.screen.editor

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.binding.ActivityEditorBinding
import com.google.android.material.composethemeadapter.MdcTheme
import com.ixdenex.android.app.ui.screen.editor.options.BottomBar
import com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet.LMBottomSheetNavigator
import com.ixdenex.android.app.util.ui.getNavigationBarHeightDp

internal class ThemedEditorContent(
    private val thisWith: ActivityEditorBinding,
    private val activity: EditorActivity,
    private val controller: NavHostController,
    private val bottomSheetNavigator: LMBottomSheetNavigator
) {
    @Composable
    operator fun invoke() {
        MdcTheme(setDefaultFontFamily = true) {
            // Computed once while this stays in composition. On API 25 and up it is the navigation
            // bar height plus 158dp, so a 48dp bar gives 206dp; below API 25 the bar is ignored
            // and the height is 158dp.
            val bottomBarHeight = remember {
                ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    activity.getNavigationBarHeightDp().value
                } else {
                    0f
                }) + 158f).dp
            }
            // ===============
            // Navigation Bar
            // ===============
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Scrubber
                VideoScrubberWrapper(
                    modifier = Modifier
                        .height(bottomBarHeight)
                        .align(Alignment.Center),
                    viewModel = vm(activity),
                    navController = controller,
                    toolsNavigator = activity.toolsNavigator,
                    navHeight = activity.getNavigationBarHeightDp()
                )
                // Declared after the scrubber, so the Box draws it on top; its onDispose releases
                // the haptic feedback helper's resources.
                BottomBar(
                    editorHeight = bottomBarHeight,
                    navController = controller,
                    toolsNavigator = activity.toolsNavigator,
                    sheetNavigator = bottomSheetNavigator,
                    stateViewModel = vm(activity),
                    onExit = activity::onExitEditor,
                    onDispose = { activity.hapticFeedbackHelper.releaseResources() }
                )
            }
        }
    }

}
