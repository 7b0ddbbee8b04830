package com.ixdenex.android.app.ui.screen.editor.manager.text

import com.ixdenex.android.domain.entity.editor.TextInfo2

/** What the text manager asks the editor's screen to show. */
sealed interface TextEvent {
    /** Opens the text entry dialog on [textInfo]. */
    data class ShowEditDialog(val textInfo: TextInfo2) : TextEvent
}
