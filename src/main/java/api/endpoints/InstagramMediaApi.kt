/*
 * Both methods are suspend but still return a Call that the caller must execute. One loads by url
 * and the other by token.
 */
package api.endpoints

import com.ixdenex.android.api.domain.pojo.instagram.ACInstagramMediaResult
import retrofit2.Call

interface InstagramMediaApi {

    suspend fun fetchInstagramMediaByUrl(url: String): Call<ACInstagramMediaResult>

    suspend fun fetchInstagramMedia(
        igToken: String
    ): Call<ACInstagramMediaResult>

}
