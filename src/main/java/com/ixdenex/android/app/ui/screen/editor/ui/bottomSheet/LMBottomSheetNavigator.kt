package com.ixdenex.android.app.ui.screen.editor.ui.bottomSheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.FloatingWindow
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.compose.LocalOwnersProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first

/**
 * How one sheet destination opens: skipHalfExpanded = the sheet has no half-expanded rest state
 * (the default); fullExpandDefault = the sheet opens fully expanded even when it may rest
 * half-expanded.
 */
data class LMBottomSheetConfig(
    val skipHalfExpanded: Boolean = true,
    val fullExpandDefault: Boolean = false
)

/**
 * Navigator for the editor's modal bottom sheets: destinations added with [lmBottomSheet] are shown
 * by [LMModalBottomSheetLayout] as a modal sheet over the NavHost content (the top entry of this
 * navigator's back stack is the sheet shown; an empty stack hides the sheet).
 */
@Navigator.Name("LMBottomSheetNavigator")
class LMBottomSheetNavigator : Navigator<LMBottomSheetNavigator.Destination>() {

    // Snapshot state, so a layout composed before the NavController attaches this navigator
    // switches to the real back stack once it is attached.
    private var attached by mutableStateOf(false)

    internal val backStack: StateFlow<List<NavBackStackEntry>>
        get() = if (attached) state.backStack else MutableStateFlow(emptyList())

    override fun onAttach(state: NavigatorState) {
        super.onAttach(state)
        attached = true
    }

    override fun createDestination(): Destination = Destination(this, LMBottomSheetConfig()) { }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        entries.forEach { state.push(it) }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.pop(popUpTo, savedState)
    }

    /** The sheet of [entry] was dismissed by the user (swipe down or scrim tap). */
    internal fun dismiss(entry: NavBackStackEntry) {
        if (attached && state.backStack.value.contains(entry)) {
            state.pop(entry, false)
        }
    }

    @NavDestination.ClassType(Composable::class)
    class Destination(
        navigator: LMBottomSheetNavigator,
        internal val config: LMBottomSheetConfig,
        internal val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit
    ) : NavDestination(navigator), FloatingWindow
}

@Composable
fun rememberLMBottomSheetNavigator(): LMBottomSheetNavigator = remember { LMBottomSheetNavigator() }

/** Adds a destination shown as a modal bottom sheet by [LMBottomSheetNavigator]. */
fun NavGraphBuilder.lmBottomSheet(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    sheetConfig: LMBottomSheetConfig = LMBottomSheetConfig(),
    content: @Composable ColumnScope.(NavBackStackEntry) -> Unit
) {
    addDestination(
        LMBottomSheetNavigator.Destination(
            provider.getNavigator(LMBottomSheetNavigator::class.java),
            sheetConfig,
            content
        ).apply {
            this.route = route
            arguments.forEach { addArgument(it.name, it.argument) }
            deepLinks.forEach { addDeepLink(it) }
        }
    )
}

/**
 * Hosts [content] (the NavHost) with the sheet of [bottomSheetNavigator]'s top entry over it.
 * The sheet opens when an entry is pushed and its entry is popped when the user dismisses it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LMModalBottomSheetLayout(
    bottomSheetNavigator: LMBottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = ModalBottomSheetDefaults.Elevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    content: @Composable () -> Unit
) {
    val backStack by bottomSheetNavigator.backStack.collectAsState()
    val entry = backStack.lastOrNull()
    val config = (entry?.destination as? LMBottomSheetNavigator.Destination)?.config
        ?: LMBottomSheetConfig()
    val density = LocalDensity.current
    // One sheet state per shown entry, built with that destination's config.
    val sheetState = remember(entry?.id) {
        ModalBottomSheetState(
            initialValue = if (entry != null && config.fullExpandDefault && !config.skipHalfExpanded) {
                ModalBottomSheetValue.Expanded
            } else {
                ModalBottomSheetValue.Hidden
            },
            density = density,
            isSkipHalfExpanded = config.skipHalfExpanded
        )
    }
    val saveableStateHolder = rememberSaveableStateHolder()

    LaunchedEffect(sheetState, entry) {
        if (entry == null) return@LaunchedEffect
        if (!sheetState.isVisible) sheetState.show()
        // Once shown, a hide by the user pops the entry.
        snapshotFlow { sheetState.isVisible }.dropWhile { !it }.first { !it }
        bottomSheetNavigator.dismiss(entry)
    }

    ModalBottomSheetLayout(
        sheetContent = {
            val destination = entry?.destination as? LMBottomSheetNavigator.Destination
            if (entry != null && destination != null) {
                entry.LocalOwnersProvider(saveableStateHolder) {
                    destination.content(this, entry)
                }
            } else {
                // The sheet needs a measurable content while nothing is shown.
                Spacer(Modifier.height(1.dp))
            }
        },
        modifier = modifier,
        sheetState = sheetState,
        sheetShape = sheetShape,
        sheetElevation = sheetElevation,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetContentColor = sheetContentColor,
        scrimColor = scrimColor,
        content = content
    )
}
