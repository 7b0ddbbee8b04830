package com.ixdenex.android.api.domain

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET

/** The user's kash (the challenge votes' currency): its balance, `{"kash": n}`. */
interface KashService {
    @GET("challenge/kash/")
    fun getBalance(): Call<JsonObject>
}
