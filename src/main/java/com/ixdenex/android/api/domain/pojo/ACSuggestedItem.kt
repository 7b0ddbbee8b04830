/*
 * Suggested item whose raw JSON data stays undecoded until convert picks a model from type.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACSuggestedItem(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("data")
    var data: JsonElement? = null
) : Serializable
