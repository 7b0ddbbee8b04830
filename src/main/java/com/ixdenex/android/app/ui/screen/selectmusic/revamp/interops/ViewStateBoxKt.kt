/*
 * Chooses what a `Box` shows from a `ViewState`, with the layout direction overridden for
 * everything inside. A null state draws nothing, `Loading` and `Fail` use their own views, the
 * `Empty` object uses `emptyView`, and any other state is passed to `content`.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.ViewState

@Composable
fun ViewStateBox(
    viewState: ViewState<*>?,
    modifier: Modifier = Modifier,
    emptyView: @Composable BoxScope.() -> Unit = {},
    errorView: @Composable BoxScope.(Throwable) -> Unit = { ErrorMessage(it) },
    layoutDirection: LayoutDirection = LocalLayoutDirection.current,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    loadingView: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.(ViewState<*>) -> Unit
): Unit {
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        Box(
            modifier = modifier,
            contentAlignment = contentAlignment,
            propagateMinConstraints = propagateMinConstraints
        ) {
            // Branches are checked top to bottom, so any state not matched above, including a new
            // subtype, reaches `content`.
            when (viewState) {
                null -> Unit
                is Loading<*> -> loadingView()
                is Fail<*> -> errorView(viewState.error)
                // `Empty` is matched by equality with the object rather than by type.
                Empty -> emptyView()
                else -> content(viewState)
            }
        }
    }
}
