package com.talnenor.solution.source.effect

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import me.JsonKey

/**
 * Defaults to an empty list, which fetchPanel handles by finishing the panel at once.
 */
@Parcelize
data class EffectList(
    @JsonKey("effect_list") val effect_list: ArrayList<Effect> = ArrayList()
) : Parcelable
