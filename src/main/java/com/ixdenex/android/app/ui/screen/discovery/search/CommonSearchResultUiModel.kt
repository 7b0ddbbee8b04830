/*
 * Holds the state of a discovery search screen for one search type and turns it into a flat list
 * of rows for display. A blank or null term builds rows from suggestions and history, and any
 * other term builds rows from searchResult alone. withoutResult and updateClip leave the current
 * model unchanged and return adjusted copies, so callers must store the returned value.
 */
package com.ixdenex.android.app.ui.screen.discovery.search

import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType

data class CommonSearchResultUiModel(
    val searchType: DiscoverySearchType,
    val searchTerm: String? = null,
    val searchResult: List<DiscoverySearchResult> = emptyList(),
    val history: List<DiscoverySearchResult> = emptyList(),
    val suggestions: List<DiscoverySearchResult> = emptyList(),
    val hasMore: Boolean = false
) {

    // Without a search term, suggestions and recent history are listed under their headers
    fun buildListItems(): List<CommonSearchResultUiModel.ListItem> {
        return if (searchTerm.isNullOrBlank()) {
            buildList {
                if (suggestions.isNotEmpty()) {
                    this.add(ListItem.SuggestionHeader)
                    // Suggestion rows are flagged (isHistory = false, isSuggestion = true), and
                    // history rows get the reverse flags; the view holder shows a remove button
                    // for either flag.
                    this.addAll(suggestions.map { ListItem.SearchResult(it, false, true) })
                }

                if (history.isNotEmpty()) {
                    this.add(ListItem.RecentHeader)
                    this.addAll(history.map { ListItem.SearchResult(it, true, false) })
                }
            }
        } else {
            // A non-blank term ignores history and suggestions even when they are filled; for
            // example, term "a" with 3 results and 2 suggestions yields 3 rows and no headers.
            searchResult.map { ListItem.SearchResult(it, false, false) }
        }
    }

    fun withoutResult(searchResult: DiscoverySearchResult): CommonSearchResultUiModel {
        // Removal matches by id and only filters history and suggestions, so a row with that id in
        // searchResult is kept.
        val newHistory = history.filter { it.id != searchResult.id }
        val newSuggestions = suggestions.filter { it.id != searchResult.id }
        return this.copy(
            history = newHistory,
            suggestions = newSuggestions
        )
    }

    fun updateClip(clip: AtomicClip): CommonSearchResultUiModel {
        // For every other search type the same instance comes back, even if a list holds a
        // matching clip.
        if (searchType != DiscoverySearchType.CLIP) {
            return this
        }

        val updaterWithNewClip: (DiscoverySearchResult) -> DiscoverySearchResult = {
            if (it is DiscoverySearchResult.ClipResult && it.clip.id == clip.id) {
                it.copy(clip = clip)
            } else {
                it
            }
        }

        return this.copy(
            history = history.map(updaterWithNewClip),
            searchResult = searchResult.map(updaterWithNewClip),
            suggestions = suggestions.map(updaterWithNewClip)
        )
    }

    sealed class ListItem {
        object SuggestionHeader : CommonSearchResultUiModel.ListItem() {
            override val id: String = "suggestion_header"
        }

        object RecentHeader : CommonSearchResultUiModel.ListItem() {
            override val id: String = "recent_header"
        }

        data class SearchResult(
            val discoverySearchResult: DiscoverySearchResult,
            val isHistory: Boolean,
            val isSuggestion: Boolean
        ) : CommonSearchResultUiModel.ListItem() {
            override val id: String = discoverySearchResult.id
        }

        abstract val id: String
    }
}
