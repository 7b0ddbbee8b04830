package com.ixdenex.android.app.model.pojo

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * If the JSON lacks created_by_ixdenex, Gson leaves this false.
 */
data class Flag(
    @SerializedName("created_by_ixdenex") val createdByIxdenex: Boolean
) : Serializable
