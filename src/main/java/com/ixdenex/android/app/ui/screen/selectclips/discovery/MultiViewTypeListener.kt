/*
 * Keeps the search list and both search adapters on one view type whenever the titled switcher's
 * selection changes.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.ixdenex.android.app.ui.common.widgets.IxdenexTitledViewSwitcher
import app.ui.binding.ExploreClipsSelectionBinding

class MultiViewTypeListener(
    private val binding: ExploreClipsSelectionBinding,
    private val fragment: ClipsDiscoveryFragment,
) :
    IxdenexTitledViewSwitcher.SelectionListener {

    override fun onSelectionChanged(type: ViewType) {
        with(binding) {
            // All three are set, whichever of the two adapters the list currently shows, so
            // swapping adapters later keeps the chosen type.
            searchList.setViewType(type)
            fragment.searchClipsAdapter.setViewType(type)
            fragment.searchClipsHistoryAdapter.setViewType(type)
        }
    }
}
