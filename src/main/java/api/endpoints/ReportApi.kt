/*
 * Declares feedback and report requests. submitReport returns nothing, takes a nullable
 * description and answers with a String through the handler. reportContent returns a Call that
 * yields an ACReportReceipt.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACReportReceipt
import retrofit2.Call

interface ReportApi {
    fun sendFeedback(feedback: String): Call<Void>

    fun submitReport(
        appType: String,
        resource: String,
        reason: String,
        description: String?,
        handler: BoundResponseHandler<String>
    )

    fun reportContent(
        type: String,
        occurrenceId: String,
        reason: String,
        details: String
    ): Call<ACReportReceipt>
}
