/*
 * Returns the same stored throwable on every call, never a new one.
 */
package com.ixdenex.android.app.ui.screen.channels.member

internal class ThrowableProvider(private val throwable: Throwable) : () -> Throwable {
    override fun invoke(): Throwable = throwable
}
