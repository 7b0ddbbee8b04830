package com.ixdenex.android.app.ui.common.widgets

import android.text.InputFilter
import android.widget.EditText

/**
 * Lowercases whatever is typed or pasted into the field; filters already set stay in place.
 */
fun EditText.forceLowercaseText() {
    filters = filters + InputFilter { source, start, end, _, _, _ ->
        val typed = source.subSequence(start, end).toString()
        val lowercase = typed.lowercase()
        // null keeps the input as it is
        if (lowercase == typed) null else lowercase
    }
}
