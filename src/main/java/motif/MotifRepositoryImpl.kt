package motif

import api.endpoints.ClipApi
import api.endpoints.IxdenexApi
import app.api.callbacks.toHttps
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import retrofit2.Call

/**
 * ClipApi and IxdenexApi over the MotifApi service. Page urls go through toHttps first.
 */
class MotifRepositoryImpl(private val motifApi: MotifApi) : ClipApi, IxdenexApi {

    override fun getUserLomotifs(username: String): Call<ACIxdenexListResponse> {
        return motifApi.getUserLomotifs(username)
    }

    override fun getUserLomotifsNext(url: String): Call<ACIxdenexListResponse> {
        return motifApi.getLomotifsByUrl(url.toHttps())
    }

    override fun getLikedLomotifs(username: String): Call<ACIxdenexListResponse> {
        return motifApi.getLikedLomotifs(username)
    }

    override fun getLikedLomotifsNext(url: String): Call<ACIxdenexListResponse> {
        return motifApi.getLomotifsByUrl(url.toHttps())
    }
}
