/*
 * Shows the favorite-music list: on first composition it asks the view model for the first page,
 * then collects the list state and the loading flag and hands both to MusicListScreen with
 * callbacks that refresh, page, toggle favorites or open an entry. One-shot view-model events go
 * through EventHandler: a favorite action opens an unfavorite confirmation dialog, and an error
 * shows a toast, with each path clearing the event once handled. Toggling a favorite first may
 * record an analytics event and then passes the change to the view model.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.favorites

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.ixdenex.android.R
import analytics.Analytics
import app.analytics.events.MusicEvent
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

@Composable
fun FavoriteMusicScreen(
    onNavigationClick: () -> Unit,
    onMusicEntryClicked: (MusicUiModel.Normal) -> Unit,
    errorMessageProvider: ErrorMessageMapper = LocalErrorMessageProvider.current,
    viewModel: FavoriteMusicScreenViewModel = hiltViewModel(),
) {
    // Keyed on Unit, the effect runs once when the screen enters composition, so recompositions do
    // not refetch the first page.
    LaunchedEffect(Unit) { viewModel.fetchFavoriteMusic(loadAction = LoadAction.First) }
    val context = LocalContext.current
    val state = viewModel.getMusicList().collectAsState()
    // The view model's loading flow is the value fed to MusicListScreen as hasLoadMoreError;
    // collecting it as state recomposes the list when it changes.
    val hasLoadMoreError = viewModel.loading.collectAsState()
    CommonErrorEventHandler(viewModel)
    EventHandler(viewModel) {
        when (val event = it.value) {
            is FavoriteResult.FavoriteMusicAction -> {
                // The dialog is shown for as long as the event is held; confirm unfavorites the
                // event's id and then clears, while dismiss only clears, so either choice closes
                // it.
                UnfavoriteMusicDialog(
                    onConfirm = {
                        viewModel.unfavoriteMusic(event.id)
                        it.clear()
                    },
                    onDismiss = {
                        it.clear()
                    }
                )
            }
            is FavoriteResult.ErrorShown -> {
                // The throwable is turned into user text by the injected mapper, and clearing
                // right after marks the event as consumed.
                showToast(context, errorMessageProvider.messageForThrowable(event.error))
                it.clear()
            }
        }
    }
    Scaffold(
        topBar = {
            BaseAppBar(
                title = stringResource(R.string.label_favourites),
                elevation = 1.dp,
                onNavigationClick = onNavigationClick,
            )
        },
        content = {
            MusicListScreen(
                modifier = Modifier.padding(it),
                state = state.value,
                hasLoadMoreError = hasLoadMoreError.value,
                onRefresh = {
                    viewModel.fetchFavoriteMusic(loadAction = LoadAction.First)
                },
                onLoadMore = {
                    viewModel.fetchFavoriteMusic(loadAction = LoadAction.More)
                },
                onFavoriteClicked = { music, checkedChanged ->
                    onFavoriteMusicClicked(music, checkedChanged)
                    viewModel.handleFavoritingMusic(music.mediaId, checkedChanged)
                },
                onEntryClicked = onMusicEntryClicked,
                emptyContent = ComposableSingletons.emptyStateContent,
                errorContent = { throwable ->
                    ThrowableErrorView(throwable = throwable) {
                        // Retrying from the error view restarts with LoadAction.First, the same as
                        // pull-to-refresh, rather than loading more.
                        viewModel.fetchFavoriteMusic(loadAction = LoadAction.First)
                    }
                }
            )
        }
    )
}

/**
 * checkedChanged is the new favorite state from the list, so true means the item was just
 * favorited.
 */
fun onFavoriteMusicClicked(music: MusicUiModel.Normal, checkedChanged: Boolean) {
    addFavoriteMusicToDraft(music, checkedChanged)
}

// Tracks the favorite event only when the music gets favorited.
private fun addFavoriteMusicToDraft(music: MusicUiModel.Normal, checkedChanged: Boolean) {
    if (checkedChanged) {
        // Source and discovery type are fixed values here: FEATURED_LIST and USER_FAVORITE are
        // sent for every tracked favorite.
        Analytics.getEventTrackers().track(
            MusicEvent.Favorite(
                media = music.media,
                musicSource = Draft.Metadata.SelectedMusicSource.FEATURED_LIST,
                discoveryType = Draft.Metadata.DiscoveryMusicType.USER_FAVORITE
            )
        )
    }
}
