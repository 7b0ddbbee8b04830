/*
 * Kotlin extensions that build AlertDialogs in the app's theme. createDialog runs a builder lambda
 * on a themed builder, creates the dialog and applies its cancel flag, and showDialog also shows
 * it. The button helpers wrap the builder setters so that the caller's action takes no arguments.
 */
@file:JvmName("IxdenexDialogUtilsKt")

package com.ixdenex.android.app.util

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixdenex.android.R

fun Context.createDialog(
    rounded: Boolean = true,
    cancelable: Boolean = false,
    builderFunction: AlertDialog.Builder.() -> Any?
) : AlertDialog {
    // For example, rounded = false picks NewIxdenexTheme_AlertDialog instead of the rounded style.
    val builder = if (rounded) AlertDialog.Builder(this, R.style.NewIxdenexTheme_AlertDialog_Rounded)
    else AlertDialog.Builder(this, R.style.NewIxdenexTheme_AlertDialog)

    // The lambda's return value is ignored, and the Any? return type lets its last expression be a
    // builder call.
    builder.builderFunction()
    val dialog = builder.create()
    // Use a smaller message text size once the dialog is shown
    dialog.setOnShowListener { di ->
        dialog.findViewById<TextView>(android.R.id.message)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
    }
    // Runs after the lambda, so it overrides any setCancelable call made inside builderFunction.
    dialog.setCancelable(cancelable)
    return dialog
}

fun AlertDialog.Builder.negativeButtonRes(textRes: Int, action: () -> Unit) {
    setNegativeButton(textRes) { dialog, which ->
        action()
    }
}

fun AlertDialog.Builder.negativeButton(text: String, action: () -> Unit = {}) {
    setNegativeButton(text) { dialog, which ->
        action()
    }
}

fun AlertDialog.Builder.neutralButtonRes(textRes: Int, action: () -> Unit) {
    setNeutralButton(textRes) { dialog, which ->
        action()
    }
}

fun AlertDialog.Builder.positiveButtonRes(textRes: Int, action: () -> Unit) {
    setPositiveButton(textRes) { dialog, which ->
        action()
    }
}

fun AlertDialog.Builder.positiveButton(text: String, action: () -> Unit) {
    setPositiveButton(text) { dialog, which ->
        action()
    }
}

fun Context.showDialog(
    rounded: Boolean = true,
    cancelable: Boolean = false,
    builderFunction: AlertDialog.Builder.() -> Any?
) {
    createDialog(rounded, cancelable, builderFunction).show()
}
