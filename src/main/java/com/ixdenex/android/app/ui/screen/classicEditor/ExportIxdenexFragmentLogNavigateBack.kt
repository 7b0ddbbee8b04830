/*
 * Reports a back navigation to DebugAnalytics each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.data.analytics.DebugAnalytics

internal object ExportIxdenexFragmentLogNavigateBack : () -> Unit {
    override operator fun invoke() {
        DebugAnalytics.logNavigateBack()
    }
}
