/*
 * Opens the background colour dialog by setting its shared open flag to true, and serves as a
 * plain click callback.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState

class OpenBackgroundDialog(
    val backgroundDialogOpen : MutableState<Boolean>
) : ()->Unit {
    fun openBackgroundDialog(){
        setBackgroundDialogOpen(
            backgroundDialogOpenState = backgroundDialogOpen,
            open = true
        )
    }

    override fun invoke() {
        openBackgroundDialog()
    }
}
