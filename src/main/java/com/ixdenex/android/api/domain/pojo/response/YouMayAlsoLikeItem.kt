/*
 * Describes one suggested channel as Gson reads it from JSON, each property bound to its
 * snake_case key by @SerializedName. Items arrive through YouMayAlsoLikeResponse.results, and
 * convert() turns each into ChannelData, keeping only some of these fields.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACChannelCategory

/**
 * Only link, display_link, template_name and category are nullable; category is the one var with a
 * default, and convert() reads a null category as empty name and slug.
 */
data class YouMayAlsoLikeItem(
    @SerializedName("name")
    val name: String,
    @SerializedName("created")
    val created: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("link")
    val link: String?,
    @SerializedName("display_link")
    val display_link: String?,
    @SerializedName("feature")
    val feature: String,
    @SerializedName("template_name")
    val template_name: String?,
    @SerializedName("owner_id")
    val owner_id: Int,
    @SerializedName("members")
    val members: Int,
    @SerializedName("hash_id")
    val hash_id: String,
    @SerializedName("is_joined")
    val is_joined: Boolean,
    @SerializedName("privacy")
    val privacy: String,
    @SerializedName("pending_join")
    val pending_join: Boolean,
    @SerializedName("category")
    var category: ACChannelCategory? = null,
    @SerializedName("status")
    val status: String,
    @SerializedName("lomotifs")
    val lomotifs: Int,
    @SerializedName("role")
    val role: String,
    @SerializedName("lock")
    val lock: Boolean,
    @SerializedName("auto_accept")
    val auto_accept: Boolean
)
