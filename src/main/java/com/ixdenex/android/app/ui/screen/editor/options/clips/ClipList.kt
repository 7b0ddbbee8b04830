/*
 * Embeds the editor's clip strip, a classic Android view, in Compose and fades it in or out with
 * the toolbar route. The public ClipList collects the toolbar state from EditorViewModel and
 * derives visibility from its route. It then hands the view model's managers, scope, error handler
 * and two callbacks to the private overload, which creates a ClipListOption and initialises it
 * once.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewEvent
import errorhandling.CoroutineErrorHandler
import kotlinx.coroutines.CoroutineScope
import routes.EditorRoutes

@Composable
fun ClipList(
    viewModel: EditorViewModel,
    modifier: Modifier = Modifier,
    navController: NavController,
) {
    // collectAsState starts at null, so before the first emission the route is null, no route
    // check matches and the list stays hidden.
    val toolbarState = viewModel.toolbarUiStateManager.uiState.collectAsState(initial = null)
    val route = toolbarState.value?.route
    // The clip list is shown only on the routes that host it
    val visible = remember(route) {
        (route is EditorRoutes.EditClipRoute || route is EditorRoutes.ClipsRoute || route is EditorRoutes.Toolbar)
    }
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        ClipList(
            modifier = modifier,
            clipsManager = viewModel.clipsManager,
            editClipManager = viewModel.editClipManager,
            exceptionHandler = viewModel.exceptionHandler,
            navController = navController,
            scope = viewModel.scope,
            onBalloonDismissed = {
                viewModel.previewEvents.send(PreviewEvent.Playing())
            },
            onAddClips = {
                navController.navigate(EditorRoutes.Toolbar.musicsAndClips(toolbarState.value?.route is EditorRoutes.ClipsRoute))
            }
        )
    }
}

@Composable
private fun ClipList(
    modifier: Modifier = Modifier,
    clipsManager: ClipsUiStateManager,
    editClipManager: EditClipUiStateManager,
    exceptionHandler: CoroutineErrorHandler,
    navController: NavController,
    scope: CoroutineScope,
    onBalloonDismissed: () -> Unit,
    onAddClips: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The factory runs only when the view is first created, so init receives the managers and
    // callbacks of that first composition; later recompositions do not call init again.
    AndroidView(
        factory = { context ->
            ClipListOption(context).apply {
                init(
                    clipsManager = clipsManager,
                    editClipManager = editClipManager,
                    lifecycleOwner = lifecycleOwner,
                    exceptionHandler = exceptionHandler,
                    navController = navController,
                    scope = scope,
                    onBalloonDismissed = onBalloonDismissed,
                    onAddClips = onAddClips
                )
            }
        },
        modifier = modifier
            .fillMaxWidth()
    )
}
