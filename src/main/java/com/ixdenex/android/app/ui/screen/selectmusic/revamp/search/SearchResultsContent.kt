/*
 * Adds the search section to a lazy list: a header row with an optional clear action, then one row
 * per result. Only Normal models draw a MusicEntry; other models leave an empty item. Each row
 * reads searchMode from the shared search state: in search mode it offers the favorite toggle,
 * otherwise the clear-entry icon.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicEntry
import com.ixdenex.android.mvvm.pagination.LoadingState

class SearchResultsContent(
    private val header: String,
    private val onClear: (() -> Unit)?,
    private val mdSearchState: MusicDiscoverySearchState,
    private val onFavoriteClicked: (MusicUiModel.Normal, isFavorite: Boolean) -> Unit,
    private val onClearEntryClicked: (MusicUiModel.Normal) -> Unit,
    private val onEntryClicked: (MusicUiModel.Normal) -> Unit,
) : (LazyListScope, LoadingState, List<MusicUiModel>) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(
        scope: LazyListScope,
        state: LoadingState,
        data: List<MusicUiModel>,
    ) {
        scope.apply {
            // A fixed key keeps the header as the same item when the data changes.
            item(key = "search:header") {
                SearchSectionHeader(
                    header = header,
                    onClearClicked = onClear,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                )
            }

            // Keys come from ItemKeyFunction: id abc at index 2 gives abc:2. The same id at two
            // positions still gets two distinct keys, but an entry that changes position gets a
            // new key and is treated as a new item.
            itemsIndexed(
                items = data,
                key = ItemKeyFunction
            ) { index, item ->
                when (item) {
                    is MusicUiModel.Normal -> MusicEntry(
                        model = item,
                        modifier = Modifier.animateItem(),
                        onFavoriteIconClicked = if (mdSearchState.searchMode) {
                            // searchMode is read during composition, so switching it recomposes
                            // the rows and swaps which icon callback is passed.
                            onFavoriteClicked
                        } else null,
                        onClearIconClicked = if (mdSearchState.searchMode) null else {
                            onClearEntryClicked
                        },
                        onEntryClicked = onEntryClicked,
                    )
                    else -> {}
                }
            }
        }
    }
}
