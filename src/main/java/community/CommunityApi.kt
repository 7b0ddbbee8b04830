package community

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACCommunityReport
import com.ixdenex.android.api.domain.pojo.ACReportReceipt
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Reports on videos and users, and plain text feedback. The report path has the same form as the
 * comment report path community/report/comment/{id}/ in ReportContent.Type.
 */
interface CommunityApi {

    @POST("community/report/{type}/{id}/")
    fun report(
        @Path("type") type: String,
        @Path("id") id: String,
        @Body report: ACCommunityReport
    ): Call<ACReportReceipt>

    @POST("community/feedback/")
    fun sendFeedback(@Body feedback: JsonObject): Call<Void>
}
