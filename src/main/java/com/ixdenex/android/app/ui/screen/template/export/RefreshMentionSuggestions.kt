/*
 * Clears and hides the mention suggestion list when the caption is editable; otherwise it does
 * nothing.
 */
package com.ixdenex.android.app.ui.screen.template.export

import com.ixdenex.android.app.ui.common.widgets.hideSuggestions

internal suspend fun TemplateExportFragment.refreshMentionSuggestions() {
    exportBinding.listSuggestion.let {
        if (isCaptionEditable()) {
            adapter.mentionList.run {
                // The list is cleared in place, so the adapter needs a full refresh.
                clear()
                adapter.notifyDataSetChanged()
            }
            it.hideSuggestions()
        }
    }
}
