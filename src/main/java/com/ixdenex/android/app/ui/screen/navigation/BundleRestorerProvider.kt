/*
 * Exposes an optional BundleRestorer; implementations may return null when none exists.
 */
package com.ixdenex.android.app.ui.screen.navigation

interface BundleRestorerProvider {
    fun getBundleRestorer(): BundleRestorer?
}
