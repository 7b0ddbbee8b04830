package com.ixdenex.android.editor.ve.editor.text

import com.ixdenex.android.editor.api.textPaster.FontListProvider

/**
 * Hands the text paster on the preview the editor model's text editor and the fonts it offers.
 */
class TextEditorAdapter(
    private val textEditor: TextEditor,
    private val fontListProvider: FontListProvider
) {
    fun nleEditor(): TextEditor = textEditor

    fun fontListProvider(): FontListProvider = fontListProvider
}
