/*
 * Shows one group of playlists as a two-column grid of tappable tiles under an app bar titled with
 * the group's name. The screen wraps the group's playlists in a PaginatedResult.Success and hands
 * it to the grid, which renders one tile per entry in its value list. Tapping a tile passes that
 * playlist's id and name up through onPlaylistClicked, so the caller decides where to navigate.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.grids

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pagination.PaginatedResult
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.BaseAppBar
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import com.skydoves.landscapist.glide.GlideImage

@Composable
fun PlaylistGroupScreen(
    args: MusicDestination.PlaylistGrid,
    onNavigationClicked: () -> Unit,
    onPlaylistClicked: (id: String, name: String) -> Unit
) {
    Scaffold(
        topBar = {
            BaseAppBar(
                args.playlists.name,
                elevation = 1.dp,
                onNavigationClick = onNavigationClicked
            )
        }
    ) {
        // The Scaffold's inner padding is applied so the grid begins below the top bar instead of
        // under it.
        PlaylistGroupGrid(
            PaginatedResult.Success(args.playlists.playlists, false),
            onPlaylistClicked,
            Modifier
                .padding(it)
                .fillMaxWidth()
        )
    }
}

@Composable
private fun PlaylistGroupGrid(
    state: PaginatedResult<PlaylistUiModel>,
    onPlaylistClicked: (id: String, name: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each column is (width minus 60dp) / 2: 20dp of content padding on each side plus 20dp
    // between the two columns. For example, a 360dp width gives 150dp columns.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // Keys join the index and the id, so the same id appearing twice still gets distinct keys,
        // for example "0:a" and "3:a".
        itemsIndexed(state.value, key = { index, item -> "$index:${item.id}" }) { _, playlist ->
            PlaylistGridItem(playlist, onPlaylistClicked)
        }
    }
}

@Composable
private fun PlaylistGridItem(
    model: PlaylistUiModel,
    onPlaylistClicked: (id: String, name: String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier
            .fillMaxWidth()
            .clickable { onPlaylistClicked(model.id, model.playlistInfo.name) },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // An aspect ratio of 1 makes the image as tall as the column is wide, giving a square
        // thumbnail.
        GlideImage({ model.key }, modifier = Modifier.aspectRatio(1f))

        Column(Modifier.wrapContentSize(), Arrangement.Top, Alignment.Start) {
            Text(text = model.name, style = SelectMusicTextStyles.bodyMedium)

            // The count line is smaller and grey, under the title.
            Text(
                text = model.playlistInfo.ixdenexCountString,
                style = SelectMusicTextStyles.bodySmall,
                color = SelectMusicColors.dividerGrey
            )
        }
    }
}
