/*
 * Builds the clip-editing scrubber row in Compose: a frame timeline centred at the top, an add
 * button pinned to its left, and below them either a clip-bubble strip or a helper text line.
 * VideoScrubberLayout is the public entry point. It collects TimelineStateManager flows, and the
 * scrubbing flag decides what fills the lower area. ClipBubblesView hosts the ClipListBubbles view
 * through AndroidView, initialises it once and forwards its listener events to plain lambdas.
 * Bubble clicks get the clip's start from the clipBubbles state before they reach the caller.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips.add

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.clips.ClipListBubbles
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.EditClipScrubber
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.app.util.ui.clickableSingle
import com.ixdenex.android.editor.domainEditor.ErrorHandlerHolder
import kotlinx.coroutines.CoroutineScope
import java.time.Duration

/**
 * Wraps ClipListBubbles in AndroidView. The factory runs only when this composable enters
 * composition, so init and the listener keep the managers and lambdas passed at that moment, and
 * later recompositions do not replace them.
 */
@Composable
private fun ClipBubblesView(
    timelineManager: TimelineStateManager,
    editClipManager: EditClipUiStateManager,
    exceptionHandler: ErrorHandlerHolder,
    navController: NavController,
    scope: CoroutineScope,
    onBubbleClicked: (Int) -> Unit,
    onBubblesScrolledByUser: (Boolean) -> Unit,
    onBubblesDragged: (Int) -> Unit,
    onBubblesDraggedEnd: () -> Unit,
    onBubblesDropped: (Int, Int) -> Unit,
    onTooltipDisplayed: () -> Unit,
    onTooltipDismissed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Composition locals are read here because the factory lambda is not a composable scope.
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    AndroidView(
        modifier = modifier.padding(vertical = 5.dp),
        factory = {
            ClipListBubbles(context).apply {
                // init runs before the listener is attached, so the view is set up with its
                // managers, lifecycle owner, error holder, navigation and scope before any
                // callback can be forwarded.
                init(
                    timelineManager,
                    editClipManager,
                    lifecycleOwner,
                    exceptionHandler,
                    navController,
                    scope
                )
                // Each view callback maps one to one onto a lambda, but two names change:
                // onDraggingChanged becomes onBubblesScrolledByUser, and onTooltipClicked becomes
                // onTooltipDismissed.
                actionListener = object : ClipListBubbles.ClipBubbleListener {
                    override fun onDragStart(index: Int) {
                        onBubblesDragged(index)
                    }

                    override fun onDraggingChanged(isDragging: Boolean) {
                        onBubblesScrolledByUser(isDragging)
                    }

                    // The from and to positions are passed on unchanged, so the receiver must read
                    // them in the view's index order.
                    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                        onBubblesDropped(fromPosition, toPosition)
                    }

                    override fun onDragEnd() {
                        onBubblesDraggedEnd()
                    }

                    override fun onItemSelected(index: Int) {
                        onBubbleClicked(index)
                    }

                    override fun onTooltipShown() {
                        onTooltipDisplayed()
                    }

                    override fun onTooltipClicked() {
                        onTooltipDismissed()
                    }
                }
            }
        }
    )
}

/**
 * Grey rounded tile with an icon above the add label. It has no click handling of its own, so the
 * caller supplies clicks and size through the modifier.
 */
@Composable
private fun AddClipButton(modifier: Modifier = Modifier) {
    Column(
        modifier
            .background(
                color = SelectMusicColors.borderGrey,
                shape = RoundedCornerShape(2.dp)
            )
            .padding(vertical = 4.dp, horizontal = 2.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_add_red_cross_white_bg),
            contentDescription = null
        )
        Text(
            text = stringResource(id = R.string.label_add),
            style = SelectMusicTextStyles.smallStyle.copy(color = Color.White)
        )
    }
}

/**
 * Shown in the lower area whenever scrubbing is false, in place of the bubble strip.
 */
@Composable
private fun HelperText(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(id = R.string.message_tap_anywhere_to_edit),
        style = SelectMusicTextStyles.bodySmall.copy(
            color = SelectMusicColors.dividerGrey
        ),
        textAlign = TextAlign.Center,
        modifier = modifier.padding(top = 10.dp)
    )
}

/**
 * The scrubber callbacks go straight to EditClipScrubber, and the bubble callbacks go through
 * ClipBubblesView. The bubble view's managers, error holder and scope come from viewModel, not
 * from timelineStateManager.
 */
@Composable
fun VideoScrubberLayout(
    timelineStateManager: TimelineStateManager,
    onScrubbing: () -> Unit,
    onScrubbed: (Duration) -> Unit,
    onScrolling: (Boolean) -> Unit,
    onFrameClicked: (Int) -> Unit,
    // Receives the start of the clicked clip's duration range and the clip's index.
    onBubbleClicked: (Int, Int) -> Unit,
    onBubblesScrolledByUser: (Boolean) -> Unit,
    onBubblesDragged: (Int) -> Unit,
    onBubblesDraggedEnd: () -> Unit,
    onBubblesDropped: (Int, Int) -> Unit,
    onAddClips: () -> Unit,
    onTooltipDisplayed: () -> Unit,
    onTooltipDismissed: () -> Unit,
    viewModel: EditorViewModel,
    navController: NavController,
    modifier: Modifier = Modifier,
) {
    // Used as both the minimum width and the fixed height of the add button, so the button is at
    // least 40dp square.
    val widgetHeight = 40.dp
    ConstraintLayout(
        modifier.fillMaxWidth()
    ) {
        val (addButton, timeline, bottomUi) = createRefs()

        // The overlay flow is collected during composition, so each emission recomposes this row.
        // While dragging is true the timeline fades to half opacity, and it is fully opaque
        // otherwise.
        val scrubberAlpha =
            if (timelineStateManager.overlayStateFlow.collectAsState().value.dragging) {
                0.5f
            } else {
                1.0f
            }
        // The timeline is tied only to the parent's top and horizontal centre, and both the add
        // button and the lower area position themselves from it.
        EditClipScrubber(
            timelineStateManager,
            onScrubbing,
            onScrubbed,
            onScrolling,
            onFrameClicked,
            Modifier
                .constrainAs(timeline) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top)
                }
                .alpha(scrubberAlpha)
        )
        // The start padding comes before clickableSingle and before the tile's own background. The
        // 10dp gap is therefore neither clickable nor grey, and the ripple covers only the tile.
        AddClipButton(
            modifier = Modifier
                .padding(start = 10.dp)
                .widthIn(min = widgetHeight)
                .height(widgetHeight)
                .clickableSingle(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple()
                ) { onAddClips() }
                .constrainAs(addButton) {
                    start.linkTo(parent.start)
                    // This centres the button vertically on the timeline. There is no horizontal
                    // link between them, so the centred timeline can run underneath the button.
                    centerVerticallyTo(timeline)
                },
        )

        // Shared placement below the timeline for either the bubbles or the helper text.
        val bottomUiModifiers by remember {
            // No state is read inside, so the modifier is built once and then reused by whichever
            // branch is shown, both bound to the bottomUi reference.
            derivedStateOf {
                Modifier
                    .fillMaxWidth()
                    .constrainAs(bottomUi) {
                        centerHorizontallyTo(parent)
                        // With the top linked to the timeline and the bottom linked to the parent,
                        // the lower area fills the space under the timeline.
                        top.linkTo(timeline.bottom)
                        bottom.linkTo(parent.bottom)
                    }
            }
        }

        // Until the flow emits, the empty default state is used, and the index lookup below
        // handles a list that is too short.
        val clipsUiState = timelineStateManager.clipBubbles.collectAsState(initial = ClipsUiState())
        // Flipping the scrubbing flag removes one branch from composition. When bubbles return,
        // the AndroidView factory and init run again on a new view.
        if (timelineStateManager.scrubbing
            .collectAsState(initial = false).value
        ) {
            // For index 2 with only two ranges, getOrNull yields null and the caller receives (0,
            // 2). With a third range starting at 1500, it receives (1500, 2).
            ClipBubblesView(
                timelineManager = viewModel.timelineManager,
                editClipManager = viewModel.editClipManager,
                exceptionHandler = viewModel.exceptionHandler,
                scope = viewModel.scope,
                navController = navController,
                onBubbleClicked = {
                    // Pass the start of the clicked clip's duration range along with its index.
                    val duration =
                        clipsUiState.value.durationRangeList.getOrNull(it)?.start ?: 0
                    onBubbleClicked(duration, it)
                },
                onBubblesScrolledByUser = onBubblesScrolledByUser,
                onBubblesDragged = onBubblesDragged,
                onBubblesDraggedEnd = onBubblesDraggedEnd,
                onBubblesDropped = onBubblesDropped,
                onTooltipDisplayed = onTooltipDisplayed,
                onTooltipDismissed = onTooltipDismissed,
                modifier = bottomUiModifiers
            )
        } else {
            HelperText(modifier = bottomUiModifiers)
        }
    }
}
