/*
 * Gson-mapped category or channel entry as the API sends it, with name, description, image, link
 * fields, member and lomotif counts, privacy, status and role strings, and the viewer's join
 * state.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACChannelCategory

/**
 * Property names keep the JSON snake_case keys, and only category is mutable with a null default.
 * Gson sets fields reflectively, so a key missing from the JSON leaves that field at its JVM
 * default even where the Kotlin type is non-null.
 */
data class AllCategoriesItem(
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
    val owner_id: String?,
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
    val role: String?,
    @SerializedName("lock")
    val lock: Boolean,
    @SerializedName("auto_accept")
    val auto_accept: Boolean
)
