/*
 * Gson-serialisable privacy flag, read from the JSON is_private key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACIxdenexPrivacyInfo(
    var id: String? = null,
    @SerializedName("is_private")
    var privacy: Boolean = false
) : Serializable
