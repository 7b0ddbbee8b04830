package com.ixdenex.android.app.ui.common.listener

import android.content.DialogInterface

/**
 * A host (activity) that hands its dialogs the click listener to use.
 */
interface DialogListenerProvider {
    fun getDialogListener(): DialogInterface.OnClickListener?
}
