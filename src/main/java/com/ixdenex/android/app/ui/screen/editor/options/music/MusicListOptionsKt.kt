/*
 * Builds the editor's music bottom sheet: a row with tabs and volume and search buttons, above a
 * body that shows recommended or favorite music. MusicListOption holds the selected tab index and
 * the side effects. It marks the preview visible while the sheet is in composition and pauses
 * music when the lifecycle owner pauses or when the favorites tab opens. MusicListBottomSheet
 * reads the selection state and the music manager state to decide whether the volume button can be
 * used. TabContent picks the screen for the index and tags each picked item with its MusicSource
 * before musicSelectionViewModel.selectMusic receives it.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicEditorState
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewEvent
import com.ixdenex.android.app.ui.screen.editor.options.music.bottomsheet.MusicCustomTab
import com.ixdenex.android.editor.domainEditor.music.MusicSource
import com.ixdenex.android.mvvm.Loading

/**
 * The tab index lives only here. It starts at 0, the recommended tab, and is reset to 0 whenever
 * this composable leaves composition and comes back.
 */
@Composable
fun MusicListOption(
    modifier: Modifier = Modifier,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    musicSelectionViewModel: MusicSelectionViewModel,
    editorViewModel: EditorViewModel,
    onOpenMusicSearch: () -> Unit,
    onOpenMusicDiscovery: () -> Unit,
    onOpenSelectedMusic: () -> Unit,
    onNavigateToEditVolume: () -> Unit,
    onNavigateToSocialLanding: () -> Unit
) {
    val selectedTabState = remember { mutableStateOf(0) }
    // Keyed on lifecycleOwner, so a new owner first runs onDispose for the old one and then reruns
    // this block. The preview visibility therefore goes false and then true again, and the
    // observer moves to the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        editorViewModel.previewManager.dispatch(PreviewEvent.PreviewVisibilityChanged(true))
        // Only ON_PAUSE acts. ON_RESUME and the other events do nothing, so music paused here
        // stays paused when the screen comes back.
        val rawObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    editorViewModel.musicManager.pause()
                }
                else -> {
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(rawObserver)

        // Undoes both setup steps. Without removeObserver, a later pause of the owner would still
        // pause music after the sheet is gone.
        onDispose {
            editorViewModel.previewManager.dispatch(PreviewEvent.PreviewVisibilityChanged(false))
            lifecycleOwner.lifecycle.removeObserver(rawObserver)
        }
    }

    // Reruns on every index change. Selecting favorites (1) pauses playback. Going back to 0 does
    // not resume it.
    LaunchedEffect(selectedTabState.value) {
        if (selectedTabState.value == 1) {
            editorViewModel.musicManager.pause()
        }
    }
    // For a logged-out user, tapping tab 1 leaves the index where it was, for example 0, so the
    // favorites body is never composed for them.
    val onSelectedTab: (Int) -> Unit = {
        // The favorites tab needs a signed-in user
        if (it == 1 && !isLoggedIn()) {
            onNavigateToSocialLanding.invoke()
        } else {
            selectedTabState.value = it
        }
    }
    // The selected-music and volume callbacks are wrapped so playback pauses right after the
    // navigation callback runs. Search and discovery are passed through without pausing.
    MusicListBottomSheet(
        modifier = modifier,
        musicSelectionViewModel = musicSelectionViewModel,
        editorViewModel = editorViewModel,
        selectedTabIndex = selectedTabState.value,
        onSelectedTab = onSelectedTab,
        onOpenMusicSearch = onOpenMusicSearch,
        onOpenMusicDiscovery = onOpenMusicDiscovery,
        onOpenSelectedMusic = {
            onOpenSelectedMusic.invoke()
            editorViewModel.musicManager.pause()
        },
        onNavigateToEditVolume = {
            onNavigateToEditVolume.invoke()
            editorViewModel.musicManager.pause()
        }
    )
}

@Composable
private fun MusicListBottomSheet(
    modifier: Modifier = Modifier,
    musicSelectionViewModel: MusicSelectionViewModel,
    editorViewModel: EditorViewModel,
    selectedTabIndex: Int,
    onSelectedTab: (Int) -> Unit,
    onOpenMusicSearch: () -> Unit,
    onOpenMusicDiscovery: () -> Unit,
    onOpenSelectedMusic: () -> Unit,
    onNavigateToEditVolume: () -> Unit
) {
    val recommendedState = musicSelectionViewModel.selectionState.collectAsState()
    // True only while the recommendation selection is still Loading. Both keys of remember are
    // state values, so this recomputes whenever the flow emits.
    val showCarousel = remember(recommendedState.value) { recommendedState.value is Loading }

    val musicState =
        editorViewModel.musicManager.state.collectAsState(initial = MusicEditorState())
    // Either a picked track or the manager's hasMusic flag counts as added. For example,
    // selectedMusic null with hasMusic true still gives true.
    val isMusicAdded = remember(musicState.value) {
        musicState.value.selectedMusic != null || musicState.value.hasMusic
    }
    // The volume button works only when music is added and recommendations are not Loading. Added
    // music while loading gives false.
    val isMusicEditable = remember(isMusicAdded, showCarousel) { isMusicAdded && !showCarousel }

    Column(
        modifier = modifier
            .height(360.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.white)
            )
    ) {
        Row(
            modifier = Modifier.height(50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            MusicCustomTab(
                selectedTabIndex = selectedTabIndex,
                onSelectedTab = onSelectedTab,
            )

            Spacer(modifier = Modifier.weight(1f))

            Box(
                modifier = Modifier
                    .size(35.dp)
                    .background(
                        colorResource(id = R.color.editor_music_tool_icon_bg),
                        RoundedCornerShape(5.dp)
                    )
                    .alpha(if (isMusicEditable) 1f else 0.5f)
            ) {
                IconButton(
                    onClick = onNavigateToEditVolume,
                    enabled = isMusicEditable,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_music_volume_edit),
                        contentDescription = "Music Edit Volume Icon"
                    )
                }
            }

            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(35.dp)
                    .background(
                        colorResource(id = R.color.editor_music_tool_icon_bg),
                        RoundedCornerShape(5.dp)
                    )
            ) {
                IconButton(onClick = onOpenMusicSearch) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_music_search),
                        contentDescription = "Music Search Icon"
                    )
                }
            }
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(
                    color = colorResource(id = R.color.editor_music_tool_tab_divider_color)
                )
        )

        // Forwards the item and its source unchanged. TabContent supplies the source, so this
        // lambda does not know which tab it came from.
        val selectMusic: (MusicItem, MusicSource) -> Unit = { selectedMusic, source ->
            musicSelectionViewModel.selectMusic(selectedMusic, source)
        }

        TabContent(
            selectedTabIndex = selectedTabIndex,
            onOpenMusicDiscovery = onOpenMusicDiscovery,
            onOpenSelectedMusic = onOpenSelectedMusic,
            onMusicSelected = selectMusic
        )
    }
}

@Composable
fun TabContent(
    selectedTabIndex: Int,
    onOpenMusicDiscovery: () -> Unit,
    onOpenSelectedMusic: () -> Unit,
    onMusicSelected: (MusicItem, MusicSource) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        // Only 0 and 1 are handled. Any other index leaves the box empty.
        when (selectedTabIndex) {
            0 -> {
                // Items picked here reach the selection callback tagged MusicSource.Recommended.
                RecommendedMusicScreen(
                    onViewAllSelectedMusic = { onOpenSelectedMusic.invoke() },
                    onOpenMusicDiscovery = { onOpenMusicDiscovery.invoke() },
                    onMusicSelected = { selectedMusic ->
                        onMusicSelected.invoke(selectedMusic, MusicSource.Recommended)
                    }
                )
            }
            1 -> {
                // Items picked here are tagged MusicSource.Favorites. This screen has no discovery
                // entry, unlike the recommended tab.
                MyFavoriteMusicScreen(
                    onViewAllSelectedMusic = { onOpenSelectedMusic.invoke() },
                    onMusicSelected = { selectedMusic ->
                        onMusicSelected.invoke(selectedMusic, MusicSource.Favorites)
                    }
                )
            }
        }
    }
}
