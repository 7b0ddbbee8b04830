package editor.toolbar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Responsible for coordinating the Editor toolbar state.
 */
class EditorToolbarViewModel(
    private val timeTracker: EditorToolTimeTracker,
) {

    // Initially selected tool
    private val currentTool: EditorTool = EditorTool.Editor

    private val mutableState = MutableStateFlow(ToolbarUiState(editorToolbar = currentTool))
    val state: StateFlow<ToolbarUiState> = mutableState

    fun selectTool(to: EditorTool) {
        val previousState = mutableState.value
        // Runs before the state update so that from is still the previously selected tool, which
        // the tracker needs for timing.
        timeTracker.onToolSwitched(
            from = previousState.editorToolbar,
            to = to
        )
        mutableState.value = ToolbarUiState(editorToolbar = to)
    }

}
