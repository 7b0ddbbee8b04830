/*
 * Connects the timeline scrubber layout's user events to the preview player and the timeline
 * state. Scrubbing, scrolling the bubbles, dragging them, and showing or dismissing a tooltip all
 * pause the preview first. Seeks, scroll and drag states, and clip reorders are sent to the
 * timeline state manager as TimelineAction values. The editor tool in the toolbar state decides
 * whether tapping a frame also opens the clips tool, and which flag the add-clips route carries.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.navigation.EditorToolsNavigator
import com.ixdenex.android.app.ui.screen.editor.options.clips.add.VideoScrubberLayout
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineAction
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import editor.toolbar.EditorTool
import editor.toolbar.EditorToolbarViewModel

@Composable
fun VideoScrubber(
    toolbarStateManager: EditorToolbarViewModel,
    timelineStateManager: TimelineStateManager,
    previewUiStateManager: PreviewUiStateManager,
    navController: NavController,
    editorToolsNavigator: EditorToolsNavigator,
    modifier: Modifier = Modifier,
    viewModel: EditorViewModel,
) {
    // This is collected as State and read through toolbar.value inside each callback, so every tap
    // sees the tool that is current at that moment, not the one from the last composition.
    val toolbar = toolbarStateManager.state.collectAsState()
    VideoScrubberLayout(
        timelineStateManager = timelineStateManager,
        onScrubbing = {
            previewUiStateManager.handleAction(PreviewAction.Pause())
        },
        onScrubbed = {
            timelineStateManager.trigger(TimelineAction.SeekPreview(it.toMillis()))
        },
        onScrolling = {
            timelineStateManager.trigger(TimelineAction.UpdateScrollingState(it))
        },
        onFrameClicked = { index ->
            if (toolbar.value.editorToolbar == EditorTool.Editor) {
                // A frame tap counts as a user pause and switches to the Clips tool only from the
                // Editor tool. The seek to the tapped clip below runs whatever the tool is.
                previewUiStateManager.handleAction(PreviewAction.Pause(fromUserAction = true))
                editorToolsNavigator.navigateTo(EditorTool.Clips)
            }
            timelineStateManager.trigger(TimelineAction.SeekToClip(index, false))
        },
        onBubbleClicked = { range, _ ->
            timelineStateManager.trigger(TimelineAction.SeekPreview(range.toLong(), true, true))
        },
        onBubblesScrolledByUser = {
            if (it) {
                // Only a true flag pauses playback. A false flag leaves the preview as it is.
                previewUiStateManager.handleAction(PreviewAction.Pause())
            }
        },
        onBubblesDragged = {
            previewUiStateManager.handleAction(PreviewAction.Pause())
            timelineStateManager.trigger(TimelineAction.UpdateDraggingState(true))
        },
        onBubblesDraggedEnd = {
            timelineStateManager.trigger(TimelineAction.UpdateDraggingState(false))
        },
        onBubblesDropped = { original, moved ->
            timelineStateManager.trigger(TimelineAction.DragClip(original, moved))
        },
        onAddClips = {
            navController.navigate(
                EditorTool.AddClips.routeWithFlag(toolbar.value.editorToolbar is EditorTool.Clips)
            )
        },
        onTooltipDisplayed = {
            previewUiStateManager.handleAction(PreviewAction.Pause())
        },
        onTooltipDismissed = {
            previewUiStateManager.handleAction(PreviewAction.Pause())
        },
        viewModel = viewModel,
        navController = navController,
        modifier = modifier
    )
}
