/*
 * Sets the font dialog's open flag to true when invoked. The class is private, so only this file
 * can create it.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState

private class OpenFontDialog(
    val fontDialogOpen : MutableState<Boolean>
) : ()->Unit{
    fun openFontDialog(){
        setFontDialogOpen(
            fontDialogOpenState = fontDialogOpen,
            open = true
        )
    }

    override fun invoke() {
        openFontDialog()
    }
}
