/*
 * Carries channel edits as a Serializable object; Gson uses the property names as keys, except
 * imageUrl, which is sent as image.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACChannelUpdate(
    var name: String? = null,
    var description: String? = null,
    @SerializedName("image")
    var imageUrl: String? = null,
    var privacy: String? = null,
    var category: String? = null
): Serializable
