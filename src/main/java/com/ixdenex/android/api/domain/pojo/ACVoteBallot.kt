package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * JSON "ixdenex", "amount" and "to_add_kash" fill videoId, voteCount and generatedKash.
 */
data class ACVoteBallot(
    @SerializedName("ixdenex")
    val videoId: String,
    @SerializedName("amount")
    val voteCount: Long,
    @SerializedName("to_add_kash")
    val generatedKash: Long
)
