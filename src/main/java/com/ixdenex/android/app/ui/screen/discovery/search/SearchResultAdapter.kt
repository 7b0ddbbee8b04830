/*
 * Shows search list items in a RecyclerView as a mix of header rows and result rows, with
 * ListAdapter diffing each new list. getItemViewType maps every item to 0 or 1. onCreateViewHolder
 * builds the binding and holder for that number, and onBindViewHolder casts the holder back and
 * binds the item. All three must keep the same numbering. Every result holder shares the
 * actionListener given to the constructor.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DiscoverySearchItemBinding
import app.ui.binding.ListItemSearchHeaderBinding

class SearchResultAdapter(private val actionListener: CommonSearchResultViewHolder.ActionListener) :
    ListAdapter<CommonSearchResultUiModel.ListItem, RecyclerView.ViewHolder>(
        DIFF_CALLBACK
    ) {
    companion object {
        const val ITEM_SPACING = 8

        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<CommonSearchResultUiModel.ListItem>() {
                override fun areItemsTheSame(
                    oldItem: CommonSearchResultUiModel.ListItem,
                    newItem: CommonSearchResultUiModel.ListItem
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: CommonSearchResultUiModel.ListItem,
                    newItem: CommonSearchResultUiModel.ListItem
                ): Boolean {
                    return oldItem.id == newItem.id
                }
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            // 1 = search result row, anything else is a header row
            1 -> {
                // This cast holds because getItemViewType returns 1 only for SearchResult, and
                // onCreateViewHolder builds a CommonSearchResultViewHolder for 1.
                val viewHolder = holder as CommonSearchResultViewHolder
                viewHolder.bind(getItem(position) as CommonSearchResultUiModel.ListItem.SearchResult)
            }
            else -> {
                val viewHolder = holder as SearchHeaderViewHolder
                // The header holder gets the item itself, because both header kinds share view
                // type 0 and one holder class.
                viewHolder.bindHeaderType(getItem(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 1) {
            // The parent is passed so layout params resolve, but attachToRoot is false because
            // RecyclerView attaches the view itself.
            val binding = DiscoverySearchItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            CommonSearchResultViewHolder(binding, actionListener)
        } else {
            val binding = ListItemSearchHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            SearchHeaderViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This is an expression with no else branch, so the compiler requires these cases to cover
        // every ListItem subtype, and a new subtype must be added here.
        return when(getItem(position)) {
            CommonSearchResultUiModel.ListItem.SuggestionHeader, CommonSearchResultUiModel.ListItem.RecentHeader -> 0
            is CommonSearchResultUiModel.ListItem.SearchResult -> 1
        }
    }
}
