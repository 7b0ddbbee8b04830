package com.ixdenex.android.api.domain

import com.ixdenex.android.api.domain.pojo.ACChallengeInfo
import retrofit2.Call
import retrofit2.http.GET

/** The current challenge (snoop) of the older challenge screen: its banners and chance multipliers. */
interface ChallengeApi {
    @GET("challenge/")
    fun getChallenge(): Call<ACChallengeInfo>
}
