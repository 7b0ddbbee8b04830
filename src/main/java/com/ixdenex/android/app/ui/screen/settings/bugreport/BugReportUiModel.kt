/*
 * Holds the bug report options to show; the list is empty until options are supplied.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

import com.ixdenex.android.domain.entity.social.settings.BugReportOption

data class BugReportUiModel(
    val bugReportOptions: List<BugReportOption> = emptyList()
)
