/*
 * Shared zero-argument callback object; invoking it has no effect.
 */
package com.ixdenex.android.app.ui.common.widgets.share

internal object NotificationFullFrameNoOp : () -> Unit {
    override fun invoke() {}
}
