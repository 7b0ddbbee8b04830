package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.data.analytics.DebugAnalytics

internal object ExportIxdenexFragmentLogScreenView : () -> Unit {
    override operator fun invoke() {
        // Logged under the fixed screen name export_ixdenex_fragment.
        DebugAnalytics.logDispatchSave("export_ixdenex_fragment")
    }
}
