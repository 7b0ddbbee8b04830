/*
 * A single shared no-op, usable wherever a no-argument callback is required.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal object DoNothingAction : () -> Unit {
    override fun invoke() {
    }
}
