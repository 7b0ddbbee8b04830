/*
 * Text editing messages keyed by material id: toggle selection, set new text, then apply or
 * dismiss.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

sealed interface TextAction {

    data class ToggleSelect(val materialId: String) : TextAction

    data class Update(val materialId: String, val text: String) : TextAction

    object Apply : TextAction

    object Dismiss : TextAction
}
