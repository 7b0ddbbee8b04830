package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * One page of a clip category: the category's name, slug and image with its clips.
 */
data class ACCategoryClipsBundle(
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("next")
    var next: String? = null,
    @SerializedName("previous")
    var previous: String? = null,
    @SerializedName("display_name")
    var displayName: String? = null,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("results")
    var clips: List<ACAtomicClip>? = null
)
