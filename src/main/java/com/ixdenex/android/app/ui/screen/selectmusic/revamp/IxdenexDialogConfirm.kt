/*
 * Runs the optional confirm callback when invoked, doing nothing if none was given.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

@Suppress("TOP_LEVEL_ORDER")
private class IxdenexDialogConfirm(
    private val onConfirm: (() -> Unit)?,
) : (() -> Unit) {
    override fun invoke(): Unit = onConfirm?.invoke() ?: Unit
}
