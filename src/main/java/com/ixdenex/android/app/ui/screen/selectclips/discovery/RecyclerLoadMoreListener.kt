/*
 * Routes the search list's load-more and refresh actions to the discovery ViewModel, choosing what
 * to reload from the adapter the list currently holds.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import app.ui.binding.ExploreClipsSelectionBinding

class RecyclerLoadMoreListener(
    private val binding: ExploreClipsSelectionBinding,
    private val fragment: ClipsDiscoveryFragment,
) : ContentAwareRecyclerView.ContentActionListener {

    /**
     * Pagination always continues the search results, never the history list.
     */
    override fun onLoadMore() {
        fragment.clipsDiscoveryViewModel.loadMoreSearchClips()
    }

    override fun onRefresh() {
        // The history adapter is shown while no search is active
        if (binding.searchList.adapter == fragment.searchClipsHistoryAdapter) {
            fragment.clipsDiscoveryViewModel.getSearchHistory()
        } else {
            // Any other adapter means results are shown, so the search is re-run with the
            // fragment's current searchTerm.
            fragment.clipsDiscoveryViewModel.searchClipsBy(fragment.searchTerm)
        }
    }
}
