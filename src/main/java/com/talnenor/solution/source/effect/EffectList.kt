/*
 * Holds the effects listed under the JSON key effect_list, which defaults to an empty list.
 */
package com.talnenor.solution.source.effect

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class EffectList(
    @SerializedName("effect_list") val effect_list: ArrayList<Effect> = ArrayList()
) : Parcelable
