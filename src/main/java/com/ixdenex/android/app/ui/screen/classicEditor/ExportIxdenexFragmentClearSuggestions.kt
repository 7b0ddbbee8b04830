/*
 * Runs only when the fragment's canPublishFor check passes. It empties the adapter's mentions,
 * refreshes the list and makes the suggestion list visible; otherwise it does nothing.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.ui.common.widgets.showView

class ExportIxdenexFragmentClearSuggestions constructor(
    private val fragment: ExportIxdenexFragment
) {
    internal suspend fun invokeSuspend() {
        fragment.binding.listSuggestion.apply {
            if (fragment.canPublishFor()) {
                fragment.adapter.mentions.clear()
                fragment.adapter.notifyDataSetChanged()
                showView(this)
            }
        }
    }
}
