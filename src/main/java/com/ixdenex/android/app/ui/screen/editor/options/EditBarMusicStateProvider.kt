/*
 * Wraps a Compose State as a plain function so that each call reads the value current at that
 * moment, not the value at construction.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.runtime.State
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiState.EditBarMusicUiState

class EditBarMusicStateProvider(private val editBarMusicUiState: State<EditBarMusicUiState>) : () -> EditBarMusicUiState {

    override fun invoke(): EditBarMusicUiState {
        return editBarMusicUiState.value
    }
}
