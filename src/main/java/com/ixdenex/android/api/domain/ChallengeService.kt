package com.ixdenex.android.api.domain

import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The challenge (snoop) entry lists of the older challenge screens: one list per
 * [com.ixdenex.android.api.domain.pojo.ACChallengeListType], paged through its `next` address.
 */
interface ChallengeService {
    @GET("challenge/entries/{type}/")
    fun getEntries(@Path("type") type: String): Call<ACIxdenexListResponse>

    @GET
    fun getEntriesPage(@Url next: String): Call<ACIxdenexListResponse>
}
