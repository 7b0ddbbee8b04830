/*
 * Reacts to a changed search query: an unchanged term is dropped, a non-blank term starts a
 * search, and a blank term leaves search mode.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import kotlinx.coroutines.CoroutineScope

private class SearchQueryChangedAction(
    private val searchQuery: String,
    private val model: MusicDiscoveryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        if (searchQuery == model.getSearchTerm()) {
            // Do not send request if this is the same search term
            return
        }
        // The term is stored before branching, so a blank query also becomes the current term and
        // an identical query later is ignored.
        model.setSearchTerm(searchQuery)

        if (searchQuery.isNotBlank()) {
            model.searchMusicDiscovery(searchQuery)
        } else if (model.getInSearchModeFlow().value) {
            model.exitSearchMode()
        }
    }

}
