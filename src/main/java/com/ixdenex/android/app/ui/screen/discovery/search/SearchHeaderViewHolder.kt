/*
 * Binds a section-header row in a search list, choosing the title text from the kind of list item
 * it is given.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import app.ui.binding.ListItemSearchHeaderBinding

class SearchHeaderViewHolder(
    private val binding: ListItemSearchHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A suggestion header gets the suggestions label and a recent header gets the recent-history
     * label; any other item type gets an empty title.
     */
    fun bindHeaderType(headerType: CommonSearchResultUiModel.ListItem) {
        val title = when (headerType) {
            is CommonSearchResultUiModel.ListItem.SuggestionHeader -> {
                itemView.context.getString(R.string.label_discovery_search_suggestions)
            }
            is CommonSearchResultUiModel.ListItem.RecentHeader -> {
                itemView.context.getString(R.string.label_search_history_recent)
            }
            else -> ""
        }

        with(binding.recentHeader) {
            text = title
            // TextView's float setTextSize uses sp units, so this is 14 sp.
            textSize = 14.0F
        }
    }
}
