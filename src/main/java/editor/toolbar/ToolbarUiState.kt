/*
 * Holds the selected toolbar tool, which defaults to Editor.
 */
package editor.toolbar

data class ToolbarUiState(
    val editorToolbar: EditorTool = EditorTool.Editor,
)
