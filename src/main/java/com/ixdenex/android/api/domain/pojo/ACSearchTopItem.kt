/*
 * Top search entry that keeps its JSON data unparsed, so it can be decoded later according to its
 * type string.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACSearchTopItem(
    @SerializedName("score") var score: Int = 0,
    @SerializedName("type") var type: String? = null,
    @SerializedName("data") var data: JsonElement? = null
) : Serializable
