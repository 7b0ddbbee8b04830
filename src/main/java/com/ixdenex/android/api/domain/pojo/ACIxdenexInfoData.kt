/*
 * Holds clip info whose raw "audio" JSON lands untyped in audioData.
 */
package com.ixdenex.android.api.domain.pojo

import java.io.Serializable
import java.util.ArrayList

import com.google.gson.annotations.SerializedName


data class ACIxdenexInfoData(
    @SerializedName("audio") var audioData: Any? = null,
    @Transient var audio: ACAudio? = null,
    @Transient var audioList: ArrayList<ACAudio>? = null,
    var dimensions: ACDimensions? = null
) : Serializable
