/*
 * Renders the error entry of the discovery list: invoke hands off to a private composable that
 * centers an error view and passes it the refresh callback for retrying.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ThrowableErrorView
import com.ixdenex.android.domain.entity.media.MusicDiscoveryDataBundle
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.ViewState

// Shows the load error in a box taking 70% of the list's size.
internal class ErrorContentItem(
    private val mdBundleViewState: ViewState<MusicDiscoveryDataBundle>,
    private val onRefresh: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        ErrorContent(itemScope)
    }

    @Composable
    private fun ErrorContent(itemScope: LazyItemScope) {
        // fillParentMaxSize can only be called with LazyItemScope as receiver, hence the with
        // block; the fraction applies to both the viewport's width and height.
        Box(
            modifier = with(itemScope) { Modifier.fillParentMaxSize(0.7f) },
            contentAlignment = Alignment.Center
        ) {
            // The cast requires the view state to be a Fail; any other state throws
            // ClassCastException here, so this item belongs in the list only after loading failed.
            ThrowableErrorView((mdBundleViewState as Fail).error, onRefresh)
        }
    }
}
