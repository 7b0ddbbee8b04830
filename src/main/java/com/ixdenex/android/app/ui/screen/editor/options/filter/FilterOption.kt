/*
 * Compose UI for the editor's filter panel: a hint line, a horizontal row of filter thumbnails and
 * a cancel/save row. On entry drawFilterOption dispatches SaveFilter once. Each tap on an
 * unselected thumbnail starts a job that pauses the preview, applies the filter and then stops the
 * preview, and a newer tap cancels the older job. Cancel and system back both cancel the pending
 * job, dispatch RemoveFilter and pop the back stack, while Save calls trackSelectedFilter and
 * pops. All three navigation paths share one event cutter.
 */
package com.ixdenex.android.app.ui.screen.editor.options.filter

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.airbnb.epoxy.processor.toUpperCamelCase
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getStringByResourceName
import com.ixdenex.android.app.ui.screen.editor.manager.filters.FilterUiModel
import com.ixdenex.android.app.ui.screen.editor.manager.filters.FilterUiState
import com.ixdenex.android.app.ui.screen.editor.manager.filters.FilterUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.util.coroutine.cancelAndNull
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.createEventCutter
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.editor.domainEditor.filter.FilterAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Renders one filter as a zero-padding button around a 45 dp thumbnail and a 10 sp label. When the
 * filter is selected, the thumbnail gets a red border and the label turns red; otherwise the label
 * is black. The caller's modifier goes to the inner Column, not to the button.
 */
@Composable
private fun drawFilterItem(
    modifier: Modifier = Modifier,
    filter: FilterUiModel,
    onClick: () -> Unit
) {
    val context = LocalContext.current

    TextButton(
        modifier = Modifier
            .defaultMinSize(0.dp, 0.dp)
            .padding(0.dp),
        contentPadding = PaddingValues(0.dp),
        onClick = onClick
    ) {
        Column(
            modifier = modifier.wrapContentSize(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = filter.drawableRes),
                contentDescription = null,
                modifier = Modifier
                    .size(45.dp)
                    .clip(RectangleShape)
                    .applySelectionBorder(filter),
                contentScale = ContentScale.Fit
            )
            // The label is looked up through a string resource named by filter.filter.name, and
            // the upper-camel-case form of that name is passed as the second argument.
            val filterName = context.getStringByResourceName(
                filter.filter.name,
                filter.filter.name.toUpperCamelCase()
            )
            Text(
                text = filterName,
                color = if (filter.isSelected) colorResource(id = R.color.ixdenex_red) else colorResource(
                    id = R.color.black
                ),
                fontSize = 10.sp,
                letterSpacing = 0.sp
            )
        }
    }
}

@Composable
fun drawFilterList(
    modifier: Modifier = Modifier,
    filterManager: FilterUiStateManager,
    onClick: (FilterUiModel) -> Unit
) {
    // uiState is collected as a Flow with an empty FilterUiState as the initial value. Until the
    // first emission, the row shows that default's filterList.
    val viewState = filterManager.uiState.collectAsState(
        initial = FilterUiState()
    )

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .clipToBounds(),
        contentPadding = PaddingValues(horizontal = 12.dp)
    ) {
        val filters = viewState.value.filterList

        // Each item is keyed by its filter name, so names must be unique within filterList,
        // because LazyRow rejects duplicate keys.
        items(
            count = filters.size,
            key = {
                filters[it].filter.name
            },
            contentType = { null }
        ) { index ->
            with(filters[index]) {
                drawFilterItem(
                    filter = this,
                    onClick = {
                        if (!isSelected) {
                            // Taps on the already selected item are dropped, so selecting the
                            // current filter again never starts a new apply job.
                            onClick.invoke(this)
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun drawFilterOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    navController: NavController = rememberNavController(),
    filterManager: FilterUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope,
) {
    // remember keeps one cutter across recompositions, and back, cancel and save all go through it
    // with an 800 ms interval.
    val navigationEventCutter = remember {
        EventCutter.createEventCutter(clickIntervalInMillis = 800)
    }
    // Holds the most recent apply job. It is null before the first tap and is reset by
    // cancelAndNull on cancel or back.
    val job = remember<MutableState<Job?>> { mutableStateOf(null) }
    // Drives the Save button, which stays disabled while this is false, including before the first
    // emission.
    val viewState = filterManager.state.collectAsState(initial = false)

    // The Unit key makes this run once per entry into composition. Because SaveFilter is launched
    // on the outer scope, leaving the screen does not cancel it.
    LaunchedEffect(Unit) {
        scope.launch {
            filterManager.dispatchAction(FilterAction.SaveFilter)
        }
    }
    // System back behaves exactly like the Cancel button.
    BackHandler {
        navigationEventCutter.cut {
            // The coroutine is not awaited, so popBackStack runs at once. Launching on the outer
            // scope lets RemoveFilter finish after this screen is gone.
            scope.launch {
                // Cancel the job
                job.cancelAndNull()
                // Remove filter
                filterManager.dispatchAction(FilterAction.RemoveFilter)
            }
            navController.popBackStack()
        }
    }
    BaseColumn(
        modifier = modifier,
        contentHeight = contentHeight,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(id = R.string.tap_to_apply_filter),
            modifier = Modifier.padding(12.dp),
            color = colorResource(id = R.color.dusty_gray),
            fontSize = 12.sp
        )
        // Before launching, any still-active job is cancelled, so only the latest tap carries on.
        // For example, tapping A and then B cancels A's job at its next suspension point, and then
        // B's job pauses, applies and stops in that order.
        drawFilterList(
            filterManager = filterManager,
            onClick = { filter ->
                if (job.value?.isActive == true) job.value?.cancel()
                job.value = scope.launch {
                    // Pause playback
                    previewManager.handleAction(
                        PreviewAction.Pause()
                    )
                    // Apply the filter
                    filterManager.dispatchAction(
                        FilterAction.ApplyFilter(filter.filter)
                    )
                    // Stop playback
                    previewManager.handleAction(
                        PreviewAction.Stop
                    )
                }
            }
        )
        CancelSaveButtonsRow(
            modifier = Modifier.navigationBarsSpace(),
            onCancel = {
                navigationEventCutter.cut {
                    scope.launch {
                        // Cancel the job
                        job.cancelAndNull()
                        // Remove filter
                        filterManager.dispatchAction(FilterAction.RemoveFilter)
                    }
                    navController.popBackStack()
                }
            },
            enableSave = viewState.isSaveEnabled(),
            onSave = {
                navigationEventCutter.cut {
                    // Unlike Cancel, this path dispatches no RemoveFilter, so the applied filter
                    // is kept. The tracking call runs on the outer scope while the back stack pops
                    // immediately.
                    scope.launch {
                        filterManager.trackSelectedFilter()

                    }
                    navController.popBackStack()
                }
            }
        )
    }
}

/**
 * composed is used because colorResource must be read in a composable context. For an unselected
 * filter the receiver is returned unchanged.
 */
private fun Modifier.applySelectionBorder(filter: FilterUiModel) = composed {
    if (filter.isSelected) {
        border(
            width = 2.dp,
            color = colorResource(id = R.color.ixdenex_red),
            shape = RectangleShape
        )
    } else {
        this
    }
}

/**
 * Reads the current value during composition, so recomposition on each new state emission updates
 * whether Save is enabled.
 */
private fun State<Boolean>.isSaveEnabled(): Boolean = this.value
