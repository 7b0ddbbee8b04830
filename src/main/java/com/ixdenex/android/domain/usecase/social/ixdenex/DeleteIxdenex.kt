/*
 * Wraps the callback-based reportIxdenex call in a suspending function that runs on
 * Dispatchers.IO. It returns the id that the callback reports, or throws the domain error that the
 * callback delivers.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Returns the id passed to onReportCancelled. reportIxdenex is started on Dispatchers.IO.
 */
suspend fun IxdenexReportUseCase.executeCoroutine(videoId: String): String = withContext(Dispatchers.IO) {
    suspendCoroutine<String> { cont ->
        reportIxdenex(videoId, object : IxdenexReportUseCase.ReportCallback {
            override fun onReportError(ixdenexId: String, error: BaseDomainException) {
                // The error is thrown from executeCoroutine, so callers need to catch
                // BaseDomainException.
                cont.resumeWithException(error)
            }

            override fun onReported(ixdenexId: String) {

            }

            override fun onReportCancelled(ixdenexId: String) {
                // Resumes with the callback's ixdenexId, not the videoId argument.
                cont.resume(ixdenexId)
            }
        })
    }
}
