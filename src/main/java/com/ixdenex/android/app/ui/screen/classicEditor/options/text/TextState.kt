package com.ixdenex.android.app.ui.screen.classicEditor.options.text

import com.ixdenex.android.domain.entity.editor.TextInfo

/** The draft's text and the last change made to it. */
data class TextState(val textInfo: TextInfo?, val editType: TextEditType = TextEditType.None)
