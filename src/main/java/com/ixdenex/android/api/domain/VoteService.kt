package com.ixdenex.android.api.domain

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACVoteBallot
import com.ixdenex.android.api.domain.pojo.ACVoteReceipt
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The challenge votes' endpoints: an entry's chance for a number of votes (`{"chance": n}`), a vote. */
interface VoteService {
    @GET("challenge/entries/{id}/chance/")
    fun getChance(@Path("id") entryId: String, @Query("amount") amount: Long): Call<JsonObject>

    @POST("challenge/{challenge}/vote/")
    fun vote(@Path("challenge") challengeId: String, @Body ballot: ACVoteBallot): Call<ACVoteReceipt>
}
