/*
 * Returns the Throwable captured at construction, the same instance on every invoke.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

class DraftCreationErrorProvider(private val error: Throwable) : () -> Throwable {
    override fun invoke(): Throwable = this.error
}
