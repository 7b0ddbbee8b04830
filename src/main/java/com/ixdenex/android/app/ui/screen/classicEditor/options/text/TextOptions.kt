package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import androidx.lifecycle.LiveData

/** What the text panel asks of the editor. */
interface TextOptions {
    fun trigger(textAction: TextEditorAction)
    fun getTextOptions(): LiveData<TextState>

    /** Whether the text may be changed now: the text panel is open and no typing is going on. */
    fun isExportEnabled(): Boolean
}
