/*
 * Shared zero-argument callback object whose invocation does nothing.
 */
package com.ixdenex.android.app.ui.common.widgets.share

internal object DownloadProgressDialogNoOp : () -> Unit {
    override fun invoke() {}
}
