/*
 * Shows one playlist's details. On first composition it asks the view model to load the playlist
 * named in the navigation args, then renders the view state as a loading placeholder, an error
 * with retry, or the content list. One LazyListState is shared by the list and by two derived app
 * bar colors, so scrolling the list drives the overlaid app bar. Favorite taps are sent to
 * analytics and then to the view model. The view model's events come back as an unfavorite
 * confirmation dialog or an error toast.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.common.compose.CommonErrorEventHandler
import com.ixdenex.android.app.ui.common.compose.EventHandler
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UnfavoriteMusicDialog
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.FavoriteResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicEntry
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.BaseAppBar
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.LoadingMusicList
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistInfo
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ErrorMessage
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ViewStateBox
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.mvvm.Empty
import com.skydoves.landscapist.glide.GlideImage

import app.errors.ErrorMessageMapper

import app.analytics.events.MusicEvent

import analytics.Analytics

/**
 * The view model comes from Hilt by default and the error mapper from a composition local, so
 * callers normally pass only args and the two callbacks.
 */
@Composable
fun PlaylistDetailsScreen(
    playlistViewModel: PlaylistDetailsViewModel = hiltViewModel(),
    args: MusicDestination.PlaylistDetails,
    onNavigationClicked: () -> Unit,
    onEntryClicked: (music: MusicUiModel.Normal) -> Unit,
    errorMessageProvider: ErrorMessageMapper = LocalErrorMessageProvider.current
) {
    val context = LocalContext.current
    // Keyed on Unit, this runs once while the screen stays in composition. The error view's retry
    // makes the same loadPlaylist call again.
    LaunchedEffect(Unit) { playlistViewModel.loadPlaylist(args.playlistId) }
    // Empty is shown until the view model's first emission.
    val viewState by playlistViewModel.viewState.collectAsState(initial = Empty)
    val lazyListState = rememberLazyListState()
    // The toolbar background fades in over the first 100px of scrolling
    val toolbarColor by remember(lazyListState) {
        derivedStateOf {
            val progress = when {
                // Example: when the header is first and scrolled 40px, alpha is 40 / 100f = 0.4.
                // From 100px on, or once any later item is first visible, alpha stays at 1f.
                lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset < 100 -> lazyListState.firstVisibleItemScrollOffset / 100f
                else -> 1f
            }
            SelectMusicColors.white.copy(alpha = progress)
        }
    }
    val onToolbarColor by remember(lazyListState) {
        derivedStateOf {
            when {
                // This switches at 50px, where the background alpha from the step above is 0.5.
                // Below that, Color.Unspecified is passed to the app bar; from then on the content
                // is black.
                lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset < 50 -> Color.Unspecified
                else -> Color.Black
            }
        }
    }
    CommonErrorEventHandler(playlistViewModel)
    // Every branch calls it.clear() once the event is handled, for both confirm and dismiss.
    EventHandler(playlistViewModel) {
        when (val event = it.value) {
            is FavoriteResult.FavoriteMusicAction -> {
                UnfavoriteMusicDialog(
                    onConfirm = {
                        playlistViewModel.unfavoriteMusic(event.id)
                        it.clear()
                    },
                    onDismiss = {
                        it.clear()
                    }
                )
            }
            is FavoriteResult.ErrorShown -> {
                // The throwable is turned into a user-facing string by the injected mapper before
                // the toast is shown.
                showToast(context, errorMessageProvider.messageForThrowable(event.error))
                it.clear()
            }
        }
    }
    // The app bar is declared after the content, so it is drawn on top of the list rather than
    // above it in a column.
    Box {
        ViewStateBox(
            viewState = viewState,
            loadingContent = { PlaylistDetailsLoading() },
            errorContent = { ErrorMessage(error = it, onRetryClicked = { playlistViewModel.loadPlaylist(args.playlistId) }) },
        ) {
            // This calls the private overload, which is told apart by its lazyListState and
            // uiModel parameters. Passing the shared lazyListState is what links the scroll
            // position to the toolbar colors.
            PlaylistDetailsScreen(
                modifier = Modifier.fillMaxSize(),
                lazyListState = lazyListState,
                uiModel = it,
                onFavoriteClicked = { music, favorite ->
                    trackFavoriteSelection(music, favorite)
                    playlistViewModel.handleFavoritingMusic(music.mediaId, favorite)
                },
                onEntryClicked = onEntryClicked
            )
        }
        ColorChangeableAppBar(
            title = "",
            toolbarColor = toolbarColor,
            onToolbarColor = onToolbarColor,
            onNavigationClicked = onNavigationClicked
        )
    }
}

/**
 * A Favorite event is sent only when favorite is false. A true flag tracks nothing. The music
 * source is always reported as FEATURED_LIST.
 */
private fun trackFavoriteSelection(music: MusicUiModel.Normal, favorite: Boolean) {
    if (!favorite) {
        Analytics.getEventTrackers().track(
            MusicEvent.Favorite(
                media = music.media,
                musicSource = Draft.Metadata.SelectedMusicSource.FEATURED_LIST
            )
        )
    }
}

@Composable
private fun PlaylistInfoHeader(
    modifier: Modifier = Modifier,
    playlistInfo: PlaylistInfo
) {
    // The header is a full-width square, so its height equals the screen width.
    Box(modifier = modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.Center) {
        GlideImage(
            modifier = Modifier.fillMaxSize(),
            imageModel = { playlistInfo.key },
        )
    }
}

@Composable
private fun PlaylistDetailsScreen(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    uiModel: PlaylistUiModel,
    onFavoriteClicked: (MusicUiModel.Normal, Boolean) -> Unit,
    onEntryClicked: (MusicUiModel.Normal) -> Unit
) {
    val playlistInfo = uiModel.playlistInfo
    val musics = uiModel.music
    LazyColumn(
        modifier = modifier,
        state = lazyListState
    ) {
        // The header is always list item 0. The toolbar color checks on firstVisibleItemIndex == 0
        // therefore measure how far the header has scrolled.
        item(key = "playlist-info") {
            PlaylistInfoHeader(modifier = Modifier.padding(bottom = 8.dp), playlistInfo = playlistInfo)
        }
        // LazyColumn keys must be unique. Prefixing the index keeps keys distinct even if an id
        // repeats, for example "2:x" and "5:x". As a result, an item's key changes when its
        // position shifts.
        itemsIndexed(musics, key = { index, item -> "$index:${item.id}" }) { _, item ->
            when (item) {
                is MusicUiModel.Loading ->
                    LoadingMusicList()
                is MusicUiModel.Normal ->
                    MusicEntry(
                        model = item,
                        onFavoriteIconClicked = onFavoriteClicked,
                        onEntryClicked = onEntryClicked
                    )
                else -> {
                    /*no-op*/
                }
            }
        }
    }
}

@Composable
private fun ColorChangeableAppBar(
    title: String,
    toolbarColor: Color,
    onToolbarColor: Color,
    onNavigationClicked: () -> Unit
) {
    // The colors are passed as lambdas that read the current parameter values.
    BaseAppBar(
        title = title,
        color = { onToolbarColor },
        backgroundColor = { toolbarColor },
        elevation = 0.dp,
        onNavigationClick = onNavigationClicked
    )
}

/**
 * Mirrors the content layout: a square placeholder in place of the header image, followed by the
 * shared loading list, centered in the available space.
 */
@Composable
internal fun PlaylistDetailsLoading(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            painter = painterResource(id = R.drawable.ic_album_art_empty_state),
            contentDescription = "Placeholder"
        )
        LoadingMusicList(modifier = Modifier.fillMaxWidth())
    }
}
