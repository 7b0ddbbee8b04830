/*
 * Applies the switcher's chosen view type to the trending list and its adapter whenever the
 * selection changes.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import com.ixdenex.android.app.ui.common.widgets.IxdenexTitledViewSwitcher
import app.ui.binding.ExploreClipsSelectionBinding

class ViewTypeListener(
    private val binding: ExploreClipsSelectionBinding,
    private val fragment: ClipsDiscoveryFragment,
) : IxdenexTitledViewSwitcher.SelectionListener {

    override fun onSelectionChanged(type: ViewType) {
        with(binding) {
            // The list and its adapter are set together, so the items and the list's display
            // always share one view type.
            trendingList.setViewType(type)
            fragment.trendingClipsAdapter.setViewType(type)
        }
    }
}
