/*
 * Kinds of text edit, from no change through color and font changes.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.text

enum class TextEditType {
    None,
    RevertChanges,
    AddText,
    Remove,
    Edited,
    ChangeTextColor,
    ChangeBackgroundColor,
    ChangeFont
}
