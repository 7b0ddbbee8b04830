/*
 * Maps the report endpoints onto the two CommunityApi calls. sendFeedback and reportContent return
 * an unsent Call. submitReport enqueues at once and hands the receipt's id to the handler.
 */
package community

import api.endpoints.ReportApi
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACCommunityReport
import com.ixdenex.android.api.domain.pojo.ACReportReceipt
import retrofit2.Call

/**
 * Implements ReportApi over the CommunityApi service. A report's description travels as the
 * report's reason_text.
 */
class CommunityRepositoryImpl(private val communityApi: CommunityApi) : ReportApi {

    class ReportReceiptCallback(callback: BoundResponseHandler<String>) :
            BaseApiResponseCallback<ACReportReceipt, String>(callback) {
        /**
         * Only the receipt id reaches the handler; a null body gives a null id.
         */
        override fun convertBody(body: ACReportReceipt?): String? {
            return body?.id
        }
    }

    override fun sendFeedback(feedback: String): Call<Void> {
        // Wraps the text as a one-key object, {"feedback": text}.
        val body = JsonObject()
        body.addProperty("feedback", feedback)
        return communityApi.sendFeedback(body)
    }

    override fun submitReport(
        appType: String,
        resource: String,
        reason: String,
        description: String?,
        handler: BoundResponseHandler<String>
    ) {
        // appType and resource fill the type and id path segments, and reason and description form
        // the body.
        communityApi.report(appType, resource, ACCommunityReport(reason, description))
            .enqueue(ReportReceiptCallback(handler))
    }

    override fun reportContent(
        type: String,
        occurrenceId: String,
        reason: String,
        details: String
    ): Call<ACReportReceipt> {
        return communityApi.report(type, occurrenceId, ACCommunityReport(reason, details))
    }
}
