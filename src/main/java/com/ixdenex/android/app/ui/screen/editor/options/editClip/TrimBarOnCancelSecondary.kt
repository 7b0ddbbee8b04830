/*
 * Runs the given cancel callback, suspending until that callback returns.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

suspend fun trimBarOnCancelSecondary(
    onCancel: suspend () -> Unit,
) {
    onCancel.invoke()
}
