/*
 * Builds a Compose music search screen that shows either keyword search results or the user's
 * search history in one paged list. The first overload connects SearchViewModel to two state
 * holders: a SearchState with the query text and focus, and a MusicDiscoverySearchState with the
 * search-mode flag and the paging result on screen. A LaunchedEffect copies either the results
 * flow or the history flow into pagingViewState. The second overload renders only that state and
 * reports every user action back through callbacks. One-shot view model events show an unfavorite
 * confirmation dialog or an error toast, and keyword searches and favoriting are sent to
 * analytics.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import analytics.Analytics
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.common.compose.CommonErrorEventHandler
import com.ixdenex.android.app.ui.common.compose.EventHandler
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SearchState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UnfavoriteMusicDialog
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ErrorMessage
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.PagingViewStateBox
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.rememberSearchState
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.editor.Draft
import app.errors.ErrorMessageMapper
import app.analytics.events.MusicEvent
import app.analytics.events.MusicEvent2
import app.pagination.PaginatedResult
import app.user.currentUserId

/**
 * Stateful entry point. It owns the view model and both state holders, and hands them to the
 * stateless overload below together with callbacks. Each callback checks searchMode when it is
 * invoked, so refresh and load-more always act on whichever list is on screen.
 */
@Composable
fun MusicDiscoverySearchScreen(
    args: MusicDestination.Search,
    onNavigationClicked: () -> Unit,
    onMusicEntryClicked: (MusicUiModel.Normal) -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
    errorMessageProvider: ErrorMessageMapper = LocalErrorMessageProvider.current
) {
    // Read here during composition so the error branch of the event handler can show a toast with
    // it.
    val context = LocalContext.current
    val searchState = rememberSearchState<MusicUiModel>()
    val mdSearchState = rememberMusicDiscoverySearchState()
    // Keyed on Unit, so it runs once each time the screen enters composition. The field gets
    // focus, and history is requested before any typing, so the empty-query view has content.
    LaunchedEffect(key1 = Unit) {
        searchState.focused = true
        viewModel.getSearchHistory()
    }
    // The stateless screen receives this as hasLoadMoreError.
    val endReached by viewModel.endReachedFlow.collectAsState()
    val musicSearchState by viewModel.searchResultsFlow.collectAsState()
    val musicHistoryState by viewModel.searchHistoryFlow.collectAsState()

    // Re-runs whenever the result items change, but sends an event only for Success. The search
    // term is read from searchState when the effect runs, so it is whatever the field holds at
    // that moment. For example, a Success with 20 items reports resultCount 20.
    LaunchedEffect(
        key1 = musicSearchState.items,
        block = {
            (musicSearchState as? PaginatedResult.Success)?.let { state ->
                Analytics.getEventTrackers().track(
                    MusicEvent2.KeywordSearch(
                        searchTerm = searchState.query.text,
                        resultCount = state.items.size,
                        source = if (args.comesFromEditor) Source.MusicSearch.Editor else null,
                        userId = currentUserId()
                    )
                )
            }
        }
    )

    // Shows search results while searching or typing, otherwise the search history
    LaunchedEffect(
        key1 = musicSearchState,
        key2 = musicHistoryState,
        key3 = searchState.query,
        block = {
            mdSearchState.searchMode =
                (musicSearchState is PaginatedResult.Loading) || searchState.query.text.isNotEmpty()
            val state = if (mdSearchState.searchMode) {
                // Loading counts as search mode even when the query is empty. If the query is
                // cleared while a request is in flight, results stay visible until that request
                // settles. Example: query "" with Loading gives searchMode true. Query "" with
                // Success gives false, and history is shown.
                musicSearchState
            } else {
                musicHistoryState
            }
            mdSearchState.pagingViewState = state
        }
    )

    CommonErrorEventHandler(viewModel = viewModel)

    EventHandler(viewModel = viewModel) { state ->
        when (val result = state.value) {
            is FavoriteResult.FavoriteMusicAction -> {
                // The dialog stays on screen as long as the event holds this result. Both confirm
                // and dismiss clear it; only confirm unfavorites the song.
                UnfavoriteMusicDialog(
                    onConfirm = {
                        viewModel.unfavoriteMusic(result.id)
                        state.clear()
                    },
                    onDismiss = { state.clear() }
                )
            }
            is FavoriteResult.ErrorShown -> {
                // As with the dialog, the event keeps this result until it is cleared. Clearing
                // right after the toast stops later recompositions from showing it again.
                showToast(context, errorMessageProvider.messageForThrowable(result.error))
                state.clear()
            }
        }
    }

    // onClearQuery below only resets the text field. Once the text is empty, the mode effect
    // switches back to history unless a search is still Loading.
    MusicDiscoverySearchScreen(
        mdSearchState = mdSearchState,
        hasLoadMoreError = endReached,
        onRefresh = {
            if (mdSearchState.searchMode) {
                // In search mode, refresh repeats the current search. Otherwise it reloads
                // history. The retry button in the error view also calls this.
                viewModel.searchAgain()
            } else {
                viewModel.getSearchHistory()
            }
        },
        onLoadMore = {
            if (mdSearchState.searchMode) {
                // More is requested only in search mode and only after a page has loaded
                // successfully. History is never paged, and no request is added while the state is
                // Loading or an error.
                if (mdSearchState.pagingViewState is PaginatedResult.Success) {
                    viewModel.searchMore()
                }
            }
        },
        onNavigationClicked = {
            searchState.focused = false
            onNavigationClicked()
        },
        onQueryChange = {
            searchState.query = it
            viewModel.updateKeyword(it.text)
        },
        onSearchFocusChange = {
            searchState.focused = it
        },
        onClearQuery = {
            searchState.query = TextFieldValue("")
        },
        onClearAllClicked = {
            viewModel.clearAllHistoryEntry()
        },
        onFavoriteClicked = { normal, favorited ->
            trackMusicSelection(normal, favorited, searchState.query.text)
            viewModel.handleFavoritingMusic(normal.mediaId, favorited)
        },
        onEntryClicked = {
            viewModel.logSearchEntry(it)
            onMusicEntryClicked(it)
        },
        onClearEntryClicked = {
            viewModel.deleteHistoryEntry(it.id)
        },
        searchState = searchState
    )
}

/**
 * Stateless screen: everything it shows comes from mdSearchState and searchState, and every change
 * goes out through the callbacks. searchState only supplies the query text for the top bar. If the
 * caller passes none, a fresh one is remembered here.
 */
@Composable
fun MusicDiscoverySearchScreen(
    mdSearchState: MusicDiscoverySearchState,
    hasLoadMoreError: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onNavigationClicked: () -> Unit,
    onQueryChange: (TextFieldValue) -> Unit,
    onSearchFocusChange: ((Boolean) -> Unit),
    onClearQuery: () -> Unit,
    onClearAllClicked: () -> Unit,
    onFavoriteClicked: ((MusicUiModel.Normal, Boolean) -> Unit),
    onEntryClicked: ((MusicUiModel.Normal) -> Unit),
    onClearEntryClicked: ((MusicUiModel.Normal) -> Unit),
    searchState: SearchState<MusicUiModel> = rememberSearchState()
) {
    // Remembered so the same requester survives recompositions. It is passed to the top bar search
    // field, and its focus is released when search is submitted.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = SelectMusicColors.white,
                content = {
                    SelectMusicTopBarSearch(
                        title = searchState.query,
                        onTitleChange = onQueryChange,
                        placeHolderText = stringResource(id = R.string.title_classic_editor),
                        onCloseClicked = {
                            onNavigationClicked()
                        },
                        onClearClicked = onClearQuery,
                        onFocusChange = onSearchFocusChange,
                        focusRequester = focusRequester,
                        onSearchClicked = {
                            focusManager.clearFocus()
                            focusRequester.freeFocus()
                        }
                    )
                }
            )
        },
        content = { paddingValues ->
            val (header, onClear) = if (mdSearchState.searchMode) {
                // In search mode the header gets a null clear action, so SearchSectionHeader
                // leaves out the Clear label. History mode passes the clear-all callback instead.
                stringResource(R.string.label_result) to null
            } else {
                stringResource(R.string.label_history) to onClearAllClicked
            }
            PagingViewStateBox(
                modifier = Modifier.padding(paddingValues),
                pagingViewState = mdSearchState.pagingViewState,
                hasLoadMoreError = hasLoadMoreError,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                onScrolled = {
                    onSearchFocusChange(false)
                },
                emptyContent = {
                    val label = if (mdSearchState.searchMode) {
                        // The empty message follows the mode, so an empty result list and an empty
                        // history read differently.
                        stringResource(R.string.label_no_search_results)
                    } else {
                        stringResource(R.string.label_your_search_history_will_appear_here)
                    }
                    EmptyView(
                        modifier = Modifier.fillMaxWidth(),
                        message = label
                    )
                },
                errorContent = {
                    ErrorMessage(
                        error = it,
                        onRetryClicked = onRefresh
                    )
                },
                // Header, then one row per entry: favorite action in search mode, clear action
                // for history entries.
                content = SearchResultsContent(
                    header = header,
                    onClear = onClear,
                    mdSearchState = mdSearchState,
                    onFavoriteClicked = onFavoriteClicked,
                    onClearEntryClicked = onClearEntryClicked,
                    onEntryClicked = onEntryClicked
                )
            )
        }
    )
}

/**
 * Lays out a section title with an optional Clear label at the row's end.
 */
@Composable
fun SearchSectionHeader(header: String, onClearClicked: (() -> Unit)?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .wrapContentHeight()
            .padding(
                vertical = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the title take all width left over, which pushes the Clear label to the
        // end edge.
        Text(
            text = header,
            modifier = Modifier.weight(1f),
            style = SelectMusicTextStyles.bodyStyle
        )
        // The Clear label exists only when a callback is given. Passing null, as search mode does,
        // hides it completely.
        if (onClearClicked != null) {
            Text(
                text = stringResource(id = R.string.label_clear),
                modifier = Modifier.clickable {
                    onClearClicked.invoke()
                },
                textAlign = TextAlign.End,
                style = SelectMusicTextStyles.bodyMedium.copy(color = SelectMusicColors.borderGrey)
            )
        }
    }
}

/**
 * remember has no keys, so the arguments are used only on first composition. Later changes to
 * searchMode or pagingViewState passed here are ignored. Updates must go through the returned
 * state object, as the mode effect above does.
 */
@Composable
fun rememberMusicDiscoverySearchState(
    searchMode: Boolean = false,
    pagingViewState: PaginatedResult<MusicUiModel> = PaginatedResult.Idle
) = remember {
    MusicDiscoverySearchState(isSearchMode = searchMode, pagingViewState = pagingViewState)
}

// Only favoriting is reported, together with the keyword typed at that moment
private fun trackMusicSelection(normal: MusicUiModel.Normal, favorited: Boolean, searchKeyword: String) {
    // The event is sent only when favorited is false. A call with true sends nothing. The keyword
    // is the query text passed in at click time, and the source is always SEARCH.
    if (!favorited) {
        Analytics.getEventTrackers().track(
            MusicEvent.Favorite(
                normal.media,
                Draft.Metadata.SelectedMusicSource.SEARCH,
                searchKeyword = searchKeyword
            )
        )
    }
}
