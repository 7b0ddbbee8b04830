/*
 * Shows the music entries of an expanded album or artist, read from the view model's navigation
 * state. The public composable collects that state, keeps only normal entries and hands them, with
 * the title, to a private stateless composable that draws an app bar over a lazy list. Back and
 * entry clicks go straight to the caller's callbacks.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicViewModel
import com.ixdenex.android.app.util.glide.GlideDataUrlModel
import com.ixdenex.android.mvvm.pagination.LoadingState

@Composable
fun ExpandedAlbumArtistScreen(
    viewModel: UserMusicViewModel,
    onNavigationClicked: () -> Unit,
    onMusicEntryClicked: (MusicUiModel.Normal) -> Unit
) {
    // collectAsState makes the screen recompose whenever navigationState emits a new value.
    val navigationState = viewModel.navigationState.collectAsState()
    // Only plain music entries are shown in the expanded album/artist list
    val data = navigationState.value.items.filterIsInstance<MusicUiModel.Normal>()
    // A null title is allowed; the app bar then falls back to the "my music" label.
    val title = navigationState.value.title
    ExpandedAlbumArtistScreen(
        data,
        title,
        onNavigationClicked,
        onMusicEntryClicked
    )
}

@Composable
private fun ExpandedAlbumArtistScreen(
    data: List<MusicUiModel.Normal>,
    title: String?,
    onNavigationClicked: () -> Unit,
    onMusicEntryClicked: (MusicUiModel.Normal) -> Unit
) {
    // The scaffold's inner padding goes to the list so entries are laid out clear of the top bar.
    Scaffold(
        topBar = {
            BaseAppBar(
                title = title ?: stringResource(id = R.string.label_my_music),
                onNavigationClick = onNavigationClicked
            )
        }
    ) { padding ->
        PagingLazyColumn(isEmpty = data.isEmpty(),
            loadingState = LoadingState.Initial,
            modifier = Modifier.padding(padding)) {
            // Keys pair position with id, so repeated ids still get distinct keys; the same id at
            // positions 0 and 3 yields "0:id" and "3:id".
            itemsIndexed(
                data,
                key = { index, item -> "$index:${item.id}" }
            ) { _, item ->
                MusicEntry(
                    model = item,
                    thumbnailModel = GlideDataUrlModel(item.media.dataUrl),
                    onEntryClicked = onMusicEntryClicked
                )
            }
        }
    }
}
