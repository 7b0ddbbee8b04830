/*
 * Keeps the selected editor tool in a StateFlow; each selection first reports the switch from the
 * previously selected tool to the time tracker, then publishes the new state.
 */
package editor.toolbar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Responsible for coordinating the Editor toolbar state.
 */
@ActivityRetainedScoped
class EditorToolbarViewModel @Inject constructor(
    private val timeTracker: EditorToolTimeTracker,
) {

    // Initially selected tool
    private val currentTool: EditorTool = EditorTool.Editor

    private val mutableState = MutableStateFlow(ToolbarUiState(editorToolbar = currentTool))
    val state: StateFlow<ToolbarUiState> = mutableState

    fun selectTool(to: EditorTool) {
        val previousState = mutableState.value
        // This must run before the state is replaced, so that from is still the old tool and the
        // time spent in it gets measured.
        timeTracker.onToolSwitched(
            from = previousState.editorToolbar,
            to = to
        )
        mutableState.value = ToolbarUiState(editorToolbar = to)
    }

}
