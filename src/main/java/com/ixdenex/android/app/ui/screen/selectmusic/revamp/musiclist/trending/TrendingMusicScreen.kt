/*
 * Shows the trending music list. On entry it requests the first page, then renders the view
 * model's paginated state under an app bar. The view model's events either raise an unfavorite
 * confirmation dialog or show an error toast. List actions (refresh, load more, favorite toggle,
 * retry) are forwarded to the view model, and favorite clicks are sent to analytics before the
 * view model handles them.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import app.errors.ErrorMessageMapper
import com.ixdenex.android.app.ui.common.compose.CommonErrorEventHandler
import com.ixdenex.android.app.ui.common.compose.EventHandler
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.BaseAppBar
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UnfavoriteMusicDialog
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ThrowableErrorView
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.MusicListScreen
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.domain.entity.editor.Draft
import app.analytics.events.MusicEvent
import analytics.Analytics
import app.pagination.PaginatedResult

@Composable
fun TrendingMusicScreen(
    onNavigationClick: () -> Unit,
    onMusicEntryClicked: (MusicUiModel.Normal) -> Unit,
    errorMessageProvider: ErrorMessageMapper = LocalErrorMessageProvider.current,
    viewModel: TrendingMusicScreenViewModel = hiltViewModel(),
) {
    // The Unit key runs this block once when the screen enters composition, not on every
    // recomposition, so the first page is requested once.
    LaunchedEffect(Unit, block = {
        viewModel.fetchTrendingMusic(LoadAction.First)
    })
    val context = LocalContext.current
    // Until the flow emits, Idle is the state handed to the list.
    val state by viewModel.musicPages.collectAsState(initial = PaginatedResult.Idle)
    // The view model's loading flow is passed to the list as its load-more error flag.
    val hasLoadMoreError by viewModel.loading.collectAsState()
    CommonErrorEventHandler(viewModel = viewModel)
    EventHandler(viewModel = viewModel) {
        // Each handled branch calls clear on the event, so it is not handled again; any other
        // value is left uncleared.
        when (val value = it.value) {
            is FavoriteResult.FavoriteMusicAction -> {
                // The dialog stays on screen until the user confirms or dismisses it, because the
                // event is cleared only in those callbacks; confirming unfavorites the music
                // first.
                UnfavoriteMusicDialog(
                    onConfirm = {
                        viewModel.unfavoriteMusic(value.id)
                        it.clear()
                    },
                    onDismiss = {
                        it.clear()
                    }
                )
            }
            is FavoriteResult.ErrorShown -> {
                // The throwable is turned into text by errorMessageProvider, which by default
                // comes from LocalErrorMessageProvider, and the event is cleared right after the
                // toast.
                context.showToast(errorMessageProvider.messageForThrowable(value.error))
                it.clear()
            }
            else -> Unit
        }
    }
    // The Scaffold's inner padding is applied to the list so it sits below the app bar. Refresh
    // and the error view's retry both reload the first page with true as the extra argument, while
    // load more requests the next page.
    Scaffold(topBar = {
        BaseAppBar(
            title = stringResource(id = R.string.label_trending),
            elevation = 1.dp,
            onNavigationClick = onNavigationClick
        )
    }, content = {
        MusicListScreen(
            Modifier
                .padding(it),
            state,
            hasLoadMoreError,
            onRefresh = {
                viewModel.fetchTrendingMusic(LoadAction.First, true)
            },
            onLoadMore = {
                viewModel.fetchTrendingMusic(LoadAction.More)
            },
            onFavoriteClicked = { music, isFavorite ->
                trackFavoriteMusic(music, isFavorite)
                viewModel.handleFavoritingMusic(music.id, isFavorite)
            },
            onEntryClicked = onMusicEntryClicked,
            emptyContent = {},
            errorContent = { throwable ->
                ThrowableErrorView(
                    throwable = throwable,
                    onPrimaryButtonClicked = {
                        viewModel.fetchTrendingMusic(LoadAction.First, true)
                    }
                )
            }
        )
    })
}

// Only favoriting is tracked; unfavoriting sends no event.
private fun trackFavoriteMusic(
    music: MusicUiModel.Normal,
    isFavorite: Boolean
) {
    // The Favorite event is sent only when isFavorite is false.
    if (!isFavorite) {
        Analytics.getEventTrackers().track(
            MusicEvent.Favorite(
                media = music.media,
                musicSource = Draft.Metadata.SelectedMusicSource.FEATURED_LIST,
                discoveryType = Draft.Metadata.DiscoveryMusicType.USER_FAVORITE,
            )
        )
    }
}
