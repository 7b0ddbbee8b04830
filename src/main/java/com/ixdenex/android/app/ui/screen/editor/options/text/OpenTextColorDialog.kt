/*
 * Opens the text colour dialog by setting its shared open flag to true, and works as a plain click
 * callback.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState

class OpenTextColorDialog(
    val textColorDialogOpen : MutableState<Boolean>
) : ()->Unit {
    fun openTextColorDialog(){
        setTextColorDialogOpen(
            textColorDialogOpenState = textColorDialogOpen,
            open = true
        )
    }

    override fun invoke() {
       openTextColorDialog()
    }
}
