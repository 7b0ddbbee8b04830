package com.talnenor.solution.source.effect

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import me.JsonKey

/**
 * data is nullable here, but fetchPanel's success path requires it to be present.
 */
@Parcelize
data class EffectsResponse(
    @JsonKey("ret") val ret: String = "",
    @JsonKey("errmsg") val message: String = "",
    @JsonKey("systime") val systime: Long = -1,
    @JsonKey("logid") val logid: String = "",
    @JsonKey("data") val data: EffectList? = null
): Parcelable
