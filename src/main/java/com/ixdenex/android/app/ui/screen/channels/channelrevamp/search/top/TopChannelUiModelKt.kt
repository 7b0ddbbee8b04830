/*
 * The model counts as searching only when the query is non-empty and a search result section is
 * present.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

val TopChannelUiModel.isSearching: Boolean
    get() = this.searchQuery.isNotEmpty() && this.searchResultSection != null
