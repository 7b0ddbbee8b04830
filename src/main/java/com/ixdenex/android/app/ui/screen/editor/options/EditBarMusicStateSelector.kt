/*
 * Stateless singleton that maps a full MusicUiState to the edit bar's slice by delegating to
 * toEditBarMusicUiState, for use where a selector function is expected.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiState
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiState.EditBarMusicUiState

object EditBarMusicStateSelector : (MusicUiState) -> EditBarMusicUiState {

    override fun invoke(musicUiState: MusicUiState): EditBarMusicUiState {
        return musicUiState.toEditBarMusicUiState()
    }
}
