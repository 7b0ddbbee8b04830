/*
 * Returns the failure caught while toggling a favorite, for error reporting.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

class ToggleFailureProvider(private val throwable: Throwable) : () -> Throwable {
    override fun invoke(): Throwable = throwable
}
