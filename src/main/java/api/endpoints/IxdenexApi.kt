package api.endpoints

import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import retrofit2.Call

/**
 * A user's own videos and the videos the user liked, by username, with their next pages. Each
 * method only builds the Call.
 */
interface IxdenexApi {

    fun getUserLomotifs(username: String): Call<ACIxdenexListResponse>

    fun getUserLomotifsNext(url: String): Call<ACIxdenexListResponse>

    fun getLikedLomotifs(username: String): Call<ACIxdenexListResponse>

    fun getLikedLomotifsNext(url: String): Call<ACIxdenexListResponse>
}
