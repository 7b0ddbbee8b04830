/*
 * Runs the given save callback and suspends until it completes.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

suspend fun trimBarOnSave(
    onSave: suspend () -> Unit,
) {
    onSave.invoke()
}
