package video.api

import com.ixdenex.android.api.domain.pojo.ACLikes
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import nt.b_2
import nt.o_2
import retrofit2.Call
import retrofit2.http.Path

interface VideoActionApi {

    @b_2("video/ixdenex/{videoId}/")
    fun getVideoInfo(@Path("videoId") videoId: String): Call<ACIxdenexInfo>

    @o_2("video/ixdenex/{ixdenexId}/like/")
    fun like(@Path("ixdenexId") id: String): Call<ACLikes>

    /**
     * This has the same path as like. The two differ only in their annotation.
     */
    @b_2("video/ixdenex/{ixdenexId}/like/")
    fun unlike(@Path("ixdenexId") id: String): Call<Void>

    @o_2("marketing/ixdenex/{ixdenexId}/superlike/")
    fun superlike(@Path("ixdenexId") id: String): Call<Void>

}
