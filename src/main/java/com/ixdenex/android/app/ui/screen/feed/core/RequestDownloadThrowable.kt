/*
 * Unlike the effect factories here, invoking returns the stored throwable itself.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class RequestDownloadThrowable(
    private val throwable: Throwable,
) : () -> Throwable {
    override fun invoke(): Throwable {
        return throwable
    }
}
