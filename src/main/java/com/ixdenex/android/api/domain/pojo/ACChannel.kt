package com.ixdenex.android.api.domain.pojo

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * A channel as the feed returns it, with its hashtags, template modules and owner. Converted to
 * the domain Channel in ACChannelKt.
 */
data class ACChannel(
    @SerializedName("hash_id")
    var hashId: String? = null,
    var name: String? = null,
    var image: String? = null,
    var link: String? = null,
    @SerializedName("display_link")
    var displayLink: String? = null,
    var description: String? = null,
    var hashtags: List<ACHashtag>? = null,
    var feature: String? = null,
    @SerializedName("template_name")
    var templateName: String? = null,
    var modules: List<ACTemplateModule>? = null,
    var user_id: String? = null,
    var user: ACUser? = null,
    var members: Int? = null,
    var views: Int? = null
) : Serializable
