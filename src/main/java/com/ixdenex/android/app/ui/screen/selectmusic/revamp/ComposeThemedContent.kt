package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.google.accompanist.systemuicontroller.SystemUiController
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusic
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.playback.SelectMusicView
import com.ixdenex.android.domain.entity.editor.ucc

/**
 * Content of the select music screen: the system bars in the screen's colour, the nested compose
 * graph ([SelectMusicNavGraph]) starting at the main route, and below it the middle bar
 * ([SelectMusicView]) that plays the selected song while one is selected.
 */
@Composable
internal fun composeThemedContent(
    navigator: NavHostController,
    middleBarUIState: SelectedMusic,
    systemBarsStyle: SystemUiController,
    fragment: SelectMusicFragment
) {
    val selectedMusic = rememberUpdatedState(middleBarUIState)
    val applySystemBarColor = remember(systemBarsStyle) { ApplySystemBarColorAction(systemBarsStyle) }
    SideEffect(applySystemBarColor)
    val navGraph = remember(navigator) { SelectMusicNavGraph(fragment, selectedMusic, navigator) }
    MaterialTheme {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f)) {
                NavHost(
                    navController = navigator,
                    startDestination = MusicDestination.Main.route,
                    builder = navGraph
                )
            }
            middleBarUIState.music?.let { music ->
                val discoveryViewModel = SelectMusicFragment.discoveryViewModelOf(fragment)
                SelectMusicView(
                    modifier = Modifier.fillMaxWidth(),
                    musicItem = music,
                    timestamp = middleBarUIState.selectedTimestamp,
                    musicDiscoveryHomeViewModel = discoveryViewModel,
                    // Closing clears the selection; source and type stay as in the ucc metadata.
                    onClose = {
                        SelectedMusicLiveData.updateSelection(
                            null,
                            ucc().metadata().selectedMusicSource,
                            ucc().metadata().discoveryMusicType
                        )
                    },
                    // Confirming finalises the selection held in ucc (draft, then editor or caller).
                    onConfirm = { SelectMusicFragment.selectMusicViewModelOf(fragment).finalizeSelection() }
                )
            }
        }
    }
}
