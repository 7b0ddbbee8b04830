/*
 * Adapts a no-argument callback to a permission result listener that runs it only when permission
 * is granted; rejection and failure are ignored.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.model.helper.PermissionResultListener
import com.ixdenex.android.domain.error.BaseDomainException

class ResultCallback(private val callback: () -> Unit) : PermissionResultListener {
    override fun onGranted() {
        callback.invoke()
    }

    override fun onRejected() {
    }

    override fun onFailure(e: BaseDomainException) {
    }
}
