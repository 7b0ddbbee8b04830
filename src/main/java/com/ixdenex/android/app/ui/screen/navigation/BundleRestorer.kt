/*
 * Declares a contract for restoring saved state from an Android Bundle.
 */
package com.ixdenex.android.app.ui.screen.navigation

import android.os.Bundle

interface BundleRestorer {
    fun restoreState(bundle: Bundle)
}
