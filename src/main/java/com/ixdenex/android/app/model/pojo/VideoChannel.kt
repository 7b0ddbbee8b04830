/*
 * Serializable Gson model whose id is read from the JSON key hash_id.
 */
package com.ixdenex.android.app.model.pojo

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class VideoChannel(
    @SerializedName("hash_id")
    var id: String? = null
) : Serializable
