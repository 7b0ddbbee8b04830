package com.talnenor.solution.source.effect

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * data is nullable here; fetchPanel handles a missing data field like an empty effect list.
 */
@Parcelize
data class EffectsResponse(
    @SerializedName("ret") val ret: String = "",
    @SerializedName("errmsg") val message: String = "",
    @SerializedName("systime") val systime: Long = -1,
    @SerializedName("logid") val logid: String = "",
    @SerializedName("data") val data: EffectList? = null
): Parcelable
