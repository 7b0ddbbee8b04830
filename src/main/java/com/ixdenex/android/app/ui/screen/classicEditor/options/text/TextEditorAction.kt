/*
 * Actions from the text panel, its colour and font pickers, and the text on the preview to the
 * classic editor, passed through TextOptions.trigger. Each picker has an Open and Dismiss pair.
 * The class is abstract rather than sealed, so handlers need an else branch.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import com.ixdenex.android.domain.entity.editor.TextInfo

/**
 * What the text panel, its pickers and the text paster on the preview ask of the classic editor.
 */
abstract class TextEditorAction {
    object StartTyping : TextEditorAction()
    object RemoveText : TextEditorAction()
    object Opened : TextEditorAction()
    object Closed : TextEditorAction()
    object Cancelled : TextEditorAction()
    object Completed : TextEditorAction()
    object EditStarted : TextEditorAction()
    object Selected : TextEditorAction()
    object OpenTextColorPicker : TextEditorAction()
    object DismissTextColorPicker : TextEditorAction()
    object OpenBgColorPicker : TextEditorAction()
    object DismissBgColorPicker : TextEditorAction()
    object OpenFontPicker : TextEditorAction()
    object DismissFontPicker : TextEditorAction()
    /**
     * Colours are carried as Int values and fonts as String values.
     */
    data class AddText(val font: String) : TextEditorAction()
    /**
     * ApplyText, Edited and Restore all accept a null TextInfo.
     */
    data class ApplyText(val textInfo: TextInfo?) : TextEditorAction()
    data class Edited(val textInfo: TextInfo?) : TextEditorAction()
    data class Restore(val textInfo: TextInfo?) : TextEditorAction()
    data class ChangeTextColor(val color: Int) : TextEditorAction()
    data class ChangeBackgroundColor(val color: Int) : TextEditorAction()
    data class ChangeFont(val font: String) : TextEditorAction()
}
