/*
 * Shows the editor's recommended-music list as one paged lazy list: the music of the selected clip
 * pinned at the top, then a discover header, then the recommended items. The first page is
 * requested once on entry, and later pages and retries go through PagingViewStateBox.
 * MusicSelectionViewModel supplies the selected clip and the highlighted track, and
 * RecommendedListViewModel supplies the pages and takes favourite changes. The pinned track is
 * left out of the lower list, and a newly pinned track scrolls the list to the top.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import audio.UrlAudioSource
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDuration
import com.ixdenex.android.app.ui.screen.editor.options.EditorComponents
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicCommonComposables
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ErrorMessage
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.PagingViewStateBox
import com.ixdenex.android.app.util.ui.screenDefaults
import com.ixdenex.android.core.domain.LoadAction
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * The three callbacks are optional and are passed unchanged to the rows and the header.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecommendedMusicScreen(
    viewModel: RecommendedListViewModel = hiltViewModel(),
    musicSelectionViewModel: MusicSelectionViewModel = hiltViewModel(),
    onEditIconClicked: ((MusicItem) -> Unit)? = null,
    onDiscoverItemClicked: ((DiscoverMusicItem) -> Unit)? = null,
    onMusicSelected: ((MusicItem) -> Unit)? = null,
) {
    SelectMusicCommonComposables(viewModel = viewModel)

    // Keyed on Unit, so the first page is requested once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(key1 = Unit) { viewModel.load(LoadAction.First) }

    val highlightedMusic by musicSelectionViewModel.highlightedMusic.collectAsState()

    // Handle selected clip
    val selectedClip by musicSelectionViewModel.selectedClip.collectAsState()

    // Rebuilt only when selectedClip changes, and null when there is no clip or the clip has no
    // music. The duration is divided by 1000 and rounded before formatting, so 125400 becomes
    // 125.4 and then 125, giving a subtitle of the formatted duration, " | " and the artist name.
    val topStickyMusic = remember(selectedClip) {
        selectedClip?.music?.let { selected ->
            MusicItem(
                mediaItemId = selected.id,
                title = selected.title,
                subtitle = formatDuration((selected.duration / 1000.0f).roundToInt()) +
                    " | " + selected.artistName,
                thumbUrl = selected.albumArtUrl,
                isLiked = selected.isLiked,
                audioSource = UrlAudioSource(selected.dataUrl),
                media = selected,
            )
        }
    }

    // Composing category music
    val state = viewModel.viewState.collectAsState()
    // Loading is a separate flow from viewState, so the box can show progress without a new view
    // state.
    val isLoading by viewModel.isLoading.collectAsState()

    // The selected music is pinned on top, so it is left out of the list below
    val recommendedMusicBottomList = remember(topStickyMusic, state.value.items) {
        Timber.e("State : $state")
        // Recomputed when either the pinned track or the loaded items change, so a track that is
        // pinned later drops out of the list and comes back once it is unpinned.
        state.value.items.filter { it.mediaItemId != topStickyMusic?.mediaItemId }
    }

    val listState = rememberLazyListState()

    // This runs again each time the pinned track changes, so the new track at index 0 is brought
    // into view. Clearing the pin does not scroll.
    LaunchedEffect(key1 = topStickyMusic) {
        if (topStickyMusic != null) {
            listState.scrollToItem(index = 0)
        }
    }

    PagingViewStateBox(
        modifier = Modifier.screenDefaults().systemGestureExclusion(),
        viewState = state.value,
        listState = listState,
        isLoading = isLoading,
        onRetry = { viewModel.load(LoadAction.First, true) },
        onLoadNext = { viewModel.load(LoadAction.More) },
        loadingContent = { CircularProgressIndicator() },
        emptyContent = { },
        error = { throwable ->
            ErrorMessage(
                throwable = throwable,
                onTap = { viewModel.load(LoadAction.First) },
            )
        },
    ) { _, _ ->
        topStickyMusic?.let {
            // A fixed key keeps this row's identity, so it cannot clash with the media-id keys
            // below.
            item(key = "selected-music") {
                EditorComponents.MusicToolItemList(
                    item = it,
                    selected = it.mediaItemId == highlightedMusic?.musicId,
                    clipSelected = highlightedMusic?.isClipSelected == true,
                    onMusicSelected = onMusicSelected,
                    onIconClicked = onEditIconClicked,
                    onFavoriteUpdated = { item, liked ->
                        viewModel.updateFavorite(
                            item,
                            liked
                        )
                    },
                )
            }
        }
        // The header always sits between the pinned row and the list, even when nothing is pinned.
        item(key = "discover:header") {
            EditorComponents.DiscoverMusicHeader(
                item = DiscoverMusicItem(
                    title = stringResource(R.string.label_discover_music),
                    drawableResId = R.drawable.ic_music_black_solid,
                ),
                onDiscoverMusicSelected = onDiscoverItemClicked,
            )
        }
        // Keying by mediaItemId lets animateItemPlacement animate rows when they are filtered out
        // or reordered. This relies on the ids being unique within the list.
        items(items = recommendedMusicBottomList, key = { it.mediaItemId }) { music ->
            EditorComponents.MusicToolItemList(
                item = music,
                selected = music.mediaItemId == highlightedMusic?.musicId,
                clipSelected = highlightedMusic?.isClipSelected == true,
                modifier = Modifier.animateItemPlacement(),
                onMusicSelected = onMusicSelected,
                onIconClicked = onEditIconClicked,
                onFavoriteUpdated = { item, liked ->
                    viewModel.updateFavorite(
                        item,
                        liked
                    )
                },
            )
        }
    }
}
