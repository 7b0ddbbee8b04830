/*
 * Describes one discovery category item parsed from JSON, with nullable identifiers, image, link
 * and preview fields.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * Two id fields exist because a payload may carry either, and the converter prefers id. A missing
 * "featured" key leaves isFeatured false.
 */
data class ACDiscoveryCategory (
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("featured")
        var isFeatured: Boolean = false,
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("item_id")
        var itemId: String? = null,
        @SerializedName("image")
        var imageUrl: String? = null,
        @SerializedName("uri")
        var uri: String? = null,
        @SerializedName("preview")
        var preview: String? = null,
        @SerializedName("content_type")
        var contentType: String? = null
)
