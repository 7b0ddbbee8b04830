/*
 * Callback that does nothing when invoked, used where an action is required.
 */
package com.ixdenex.android.app.ui.screen.editor

internal object RevampExportIxdenexNoOp : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
