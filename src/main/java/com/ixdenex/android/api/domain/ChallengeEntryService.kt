package com.ixdenex.android.api.domain

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.model.pojo.Comment
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * One challenge entry (an entry is one of the app's videos): the entry itself (fetching it counts
 * a view), its deletion by its author, and its comments (posted and deleted).
 */
interface ChallengeEntryService {
    @GET("video/ixdenex/{id}/")
    fun getEntry(@Path("id") id: String): Call<ACIxdenexInfo>

    @DELETE("video/ixdenex/{id}/")
    fun deleteEntry(@Path("id") id: String): Call<JsonObject>

    @GET("video/ixdenex/{id}/comment/")
    fun getComments(@Path("id") id: String, @Query("page") page: Int): Call<CommentPage>

    /** [body]: `{"text": ...}`. */
    @POST("video/ixdenex/{id}/comment/")
    fun postComment(@Path("id") id: String, @Body body: JsonObject): Call<Comment>

    @DELETE("video/ixdenex/{id}/comment/{commentId}/")
    fun deleteComment(@Path("id") id: String, @Path("commentId") commentId: String): Call<Void>

    /** One page of an entry's comments, newest first; [next] is null on the last page. */
    class CommentPage(val next: String? = null, val results: List<Comment>? = null)
}
