/*
 * Declares like and superlike requests that return Retrofit Calls. fetchIxdenexLikeInfo instead
 * answers through a callback with an IxdenexInfo.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACLikes
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import retrofit2.Call

interface LikeApi {
    fun getIxdenexInfo(id: String): Call<ACLikes>

    fun superlike(id: String): Call<Void>

    fun like(id: String): Call<Void>

    fun fetchIxdenexLikeInfo(id: String, callback: BoundResponseHandler<IxdenexInfo>)
}
