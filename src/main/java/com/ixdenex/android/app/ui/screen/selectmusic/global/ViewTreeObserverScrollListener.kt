/*
 * Loads more recommended songs once the scroll container has been scrolled exactly to its bottom,
 * but only while no load is running and the state reports more data.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import com.ixdenex.android.mvvm.LoadingState

class ViewTreeObserverScrollListener(
    private val fragment: MusicDiscoveryFragment
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // runCatching swallows any exception, such as one from getBinding. Because runCatching is
        // inline, the return below leaves onScrollChanged itself.
        runCatching {
            val scrollContainer = fragment.getBinding().scrollContainer
            // isAtLeast(INITIALIZED) is false only in DESTROYED, so this check skips work only
            // after the fragment is destroyed.
            if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                return
            }

            val state = fragment.getViewModel().stateLiveData.value
            val isLoading = state is LoadingState
            val hasMore = state?.data?.hasMore == true
            if (!isLoading && hasMore) {
                val contentView = scrollContainer.getChildAt(scrollContainer.childCount - 1)
                // For example, a content bottom of 2000 with a height of 800 and a scrollY of 1200
                // gives a diff of 0, which triggers the load.
                val diff = contentView.bottom - (scrollContainer.height + scrollContainer.scrollY)

                // if diff is zero, then the bottom has been reached
                if (diff == 0) {
                    fragment.getViewModel().getMoreRecommendedSongs()
                }
            }
        }
    }
}
