/*
 * Composable that shows the editor's video scrubber only while the video edit use case reports it
 * as visible, fading it in and out. The view model's timeline, video edit and preview use cases
 * and both navigators go straight through to VideoScrubber.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.C
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.navigation.EditorToolsNavigator
import com.ixdenex.android.app.ui.screen.editor.options.clips.VideoScrubber

@Composable
fun VideoScrubberWrapper(
    viewModel: EditorViewModel,
    modifier: Modifier,
    navController: NavController,
    editorToolsNavigator: EditorToolsNavigator,
    bottomPadding: Dp
) {
    // The visibility flow is collected with an initial value of true, so the scrubber is shown on
    // first composition before the flow has emitted. A later false then fades it out.
    AnimatedVisibility(
        visible = viewModel.videoEditUseCase.isScrubberVisible
            .collectAsState(initial = true).value,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        VideoScrubber(
            timelineUseCase = viewModel.timelineUseCase,
            videoEditUseCase = viewModel.videoEditUseCase,
            previewUseCase = viewModel.previewUseCase,
            navController = navController,
            editorToolsNavigator = editorToolsNavigator,
            modifier = Modifier
                .padding(top = 5.dp, bottom = bottomPadding)
                .C(Alignment.j()),
            viewModel = viewModel
        )
    }
}
