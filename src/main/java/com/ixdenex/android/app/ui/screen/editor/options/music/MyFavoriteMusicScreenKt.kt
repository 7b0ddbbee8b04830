/*
 * Shows the user's favourite tracks as a paged list that can be refreshed. Data comes from the
 * favourites view model, and the highlight and playback state come from the selection view model.
 * On entering composition the screen requests the first page. One-shot events from the view model
 * are turned into local state, which either opens a confirmation dialog before unfavouriting or
 * shows an error toast. The paging box sends refresh, load-more and retry back to the view model,
 * and each row's favourite toggle goes back to it as well.
 */
@file:JvmName("MyFavoriteMusicScreenKt")

package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.editor.options.EditorComponents
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.ConfirmationDialog
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ErrorMessage
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider as LocalErrorMessage
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.PagingViewStateBox
import com.ixdenex.android.app.util.ui.insetsPadding
import com.ixdenex.android.core.domain.LoadAction

import app.errors.ErrorMessageMapper as ErrorMessageProvider

/**
 * Both callbacks may be null and are passed to every row unchanged.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyFavoriteMusicScreen(
    viewModel: FavoriteMusicViewModel = hiltViewModel(),
    musicSelectionViewModel: MusicSelectionViewModel = hiltViewModel(),
    onEditIconClicked: ((MusicItem) -> Unit)? = null,
    onMusicSelected: ((MusicItem) -> Unit)? = null,
    errorMessageProvider: ErrorMessageProvider = LocalErrorMessage.current
) {
    val context = LocalContext.current

    // Because the key is Unit, the first page loads once when the screen enters composition, not
    // on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadFavorites(LoadAction.First)
    }

    // Confirmation shown while a track is pending removal from favourites
    var unfavoritingMusicId by remember { mutableStateOf<String?>(null) }
    // The dialog exists only while an id is pending. Confirming unfavourites that id and then
    // clears it, and dismissing only clears it.
    if (unfavoritingMusicId != null) {
        ConfirmationDialog(
            message = stringResource(R.string.label_cancel),
            onConfirm = {
                unfavoritingMusicId?.let { viewModel.unfavoriteMusic(it) }
                unfavoritingMusicId = null
            },
            onDismiss = { unfavoritingMusicId = null }
        )
    }

    var errorToastState by remember { mutableStateOf<Throwable?>(null) }
    // Keyed on the throwable, so each new error shows one toast. Resetting to null afterwards lets
    // a later error trigger the effect again.
    LaunchedEffect(errorToastState) {
        errorToastState?.let {
            context.showToast(errorMessageProvider.messageForThrowable(it))
            errorToastState = null
        }
    }

    val uiEvent by viewModel.uiEvent.observeAsState()
    LaunchedEffect(uiEvent) {
        // A null from getContentIfNotHandled, or any other event type, falls into the else branch
        // and changes nothing.
        when (val event = uiEvent?.getContentIfNotHandled()) {
            is FavoriteEvent.ShowUnfavoriteConfirmation -> unfavoritingMusicId = event.musicId
            is FavoriteEvent.Error -> errorToastState = event.error
            else -> Unit
        }
    }

    val viewState = viewModel.viewState.collectAsState()
    val isRefreshing = viewModel.isRefreshing.collectAsState()
    val highlightedMusic = musicSelectionViewModel.highlightedMusic.collectAsState()

    // Refresh and the error retry both reload from LoadAction.First, while reaching the end of the
    // list requests LoadAction.More. Rows are keyed by id so animateItemPlacement can follow a
    // track when the list changes, and a row counts as highlighted when its id matches the
    // highlighted music.
    PagingViewStateBox(
        modifier = Modifier.insetsPadding().systemGestureExclusion(),
        viewState = viewState.value,
        isRefreshing = isRefreshing.value,
        onRefresh = { viewModel.loadFavorites(LoadAction.First) },
        onLoadMore = { viewModel.loadFavorites(LoadAction.More) },
        emptyContent = { FavoriteMusicEmptyState() },
        loadingContent = { FavoriteMusicLoadingState() },
        errorContent = { error ->
            ErrorMessage(error, { viewModel.loadFavorites(LoadAction.First) })
        }
    ) { _, data ->
        items(data, key = { it.id }) { item ->
            EditorComponents.MusicListItem(
                item,
                item.id == highlightedMusic.value?.id,
                highlightedMusic.value?.isPlaying == true,
                Modifier.animateItemPlacement(),
                onMusicSelected,
                onEditIconClicked,
                { music, isFavorite -> viewModel.toggleFavorite(music.id, isFavorite) }
            )
        }
    }
}
