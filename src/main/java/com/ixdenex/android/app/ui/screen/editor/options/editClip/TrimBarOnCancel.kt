/*
 * Runs the given cancel callback and suspends until it completes.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

suspend fun trimBarOnCancel(
    onCancel: suspend () -> Unit,
) {
    onCancel.invoke()
}
