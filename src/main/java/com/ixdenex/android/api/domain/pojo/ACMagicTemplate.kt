/*
 * Holds a magic template read from JSON and copies its three fields unchanged into the domain
 * MagicTemplate.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ACMagicTemplate(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("short_title")
    val shortTitle: String
): Serializable {

    /**
     * Builds a new MagicTemplate on each call.
     */
    fun convert() = MagicTemplate(
            id = id,
            title = title,
            shortTitle = shortTitle
        )
}
