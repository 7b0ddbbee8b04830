package com.ixdenex.android.app.ui.common.widgets

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.ixdenex.android.app.util.hideKeyboard

/**
 * Closes the soft keyboard when the keyboard's Done action is pressed in this field.
 */
fun EditText.closeInputOnDone() {
    setOnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            view.hideKeyboard()
            true
        } else {
            false
        }
    }
}
