/*
 * Holds a parsed response whose properties Gson fills from differently named JSON keys, such as
 * amount into votePrice.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACVoteReceipt(
    @SerializedName("ixdenex") val id: String,
    @SerializedName("amount") val votePrice: Double,
    @SerializedName("kash") val remainingKash: Double,
    @SerializedName("chance") val updatedChance: Double
)
