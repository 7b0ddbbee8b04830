/*
 * Holds one template record as Gson reads it from JSON.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key missing from the payload leaves null
 * instead of failing; the convert extension later swaps each null for an empty string, zero, false
 * or empty list.
 */
data class ACTemplateList(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("cover")
    val cover: Cover? = null,

    @SerializedName("extra")
    val extra: Extra? = null,

    @SerializedName("fragment_count")
    val fragmentCount: Int? = null,

    @SerializedName("limit")
    val limit: Limit? = null,

    @SerializedName("origin_video_info")
    val originalVideoInfo: OriginalVideoInfo? = null,

    @SerializedName("short_title")
    val shortTitle: String? = null,

    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("template_url")
    val templateUrl: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("video_info")
    val videoInfo: VideoInfo? = null,

    @SerializedName("md5")
    val md5: String? = null,

    @SerializedName("categories")
    val categoryList: List<Category>? = null,

    @SerializedName("is_enabled")
    val isEnable: Boolean? = null
)
