/*
 * Accepts a selected report reason as a ShareAction handler with an empty body.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import sharesheet.ShareSection

internal object ReportSelectedHandler : (ShareSection.ShareAction) -> Unit {

    override fun invoke(selectedReportReason: ShareSection.ShareAction) {
    }

}
