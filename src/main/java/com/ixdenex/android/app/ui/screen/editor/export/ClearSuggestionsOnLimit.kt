package com.ixdenex.android.app.ui.screen.editor.export

import com.ixdenex.android.app.ui.common.widgets.hideSuggestions

/**
 * Clears suggestion list if maximum character limit is exceeded.
 */
internal fun RevampExportIxdenexFragment.clearSuggestionsOnLimit() {
    val suggestionList = exportBinding.listSuggestion
    // Within the limit nothing changes. Once the limit is exceeded, mention suggestions are
    // cleared and the list is hidden.
    if (isCaptionLimitExceeded()) {
        adapter.mentionList.clear()
        adapter.notifyDataSetChanged()
        suggestionList.hideSuggestions()
    }
}
