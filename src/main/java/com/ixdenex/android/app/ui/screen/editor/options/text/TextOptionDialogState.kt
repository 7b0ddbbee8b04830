/*
 * Four setters, one per text-option dialog, each writing the given Boolean into the MutableState
 * passed in. Writing that state makes composables that read it recompose, so a dialog opens or
 * closes.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState

/**
 * Setters of the open flags of TextOption's dialogs (each flag is a remembered MutableState).
 */
internal fun setFontDialogOpen(fontDialogOpenState: MutableState<Boolean>, open: Boolean) {
    fontDialogOpenState.value = open
}

internal fun setTextColorDialogOpen(textColorDialogOpenState: MutableState<Boolean>, open: Boolean) {
    textColorDialogOpenState.value = open
}

internal fun setBackgroundDialogOpen(backgroundDialogOpenState: MutableState<Boolean>, open: Boolean) {
    backgroundDialogOpenState.value = open
}

internal fun setRemoveTextDialogOpen(removeTextDialogOpenState: MutableState<Boolean>, open: Boolean) {
    removeTextDialogOpenState.value = open
}
