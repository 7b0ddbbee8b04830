/*
 * Reports an ixdenex by id, and ReportCallback takes reported, cancelled or error outcomes keyed
 * by that id.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException

interface IxdenexReportUseCase {
    interface ReportCallback {
        fun onReported(id: String)
        fun onReportCancelled(id: String)
        fun onReportError(id: String, error: BaseDomainException)
    }

    fun reportIxdenex(id: String, callback: ReportCallback)
}
