package com.ixdenex.android.app.ui.common.dialog

import androidx.fragment.app.FragmentManager

/**
 * Uses the shared Builder object, so settings from previous calls persist unless the lambda
 * overrides them.
 */
fun FragmentManager.showReportingDialog(builderFunction: ReportingDialog.Builder.() -> Any): ReportingDialog =
    ReportingDialog.Builder.run {
        builderFunction()
        return@run build().apply { showIfAbsent(this@showReportingDialog) }
    }
