/*
 * When the fragment reports that suggestions should be cleared, this empties the list and removes
 * the panel from the layout.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.ui.common.widgets.gone

class SuggestionListReset(private val fragment: RevampExportIxdenexFragment) {
    operator fun invoke() {
        val panel = fragment.binding.listSuggestion
        if (fragment.shouldClearSuggestions()) {
            fragment.adapter.getItems().clear()
            // The adapter is notified after its backing list is cleared, so the visible rows
            // disappear.
            fragment.adapter.notifyDataSetChanged()
            panel.gone()
        }
    }
}
