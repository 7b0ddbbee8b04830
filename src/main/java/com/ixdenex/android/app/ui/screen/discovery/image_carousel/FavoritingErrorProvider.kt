/*
 * Returns the Throwable captured at construction, the same instance on each invoke.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

class FavoritingErrorProvider(private val error: Throwable) : () -> Throwable {
    override fun invoke(): Throwable = this.error
}
