/*
 * Gson model of a video comment. Annotated fields map snake_case JSON keys, and the rest use their
 * own names. Every field is nullable with a null default, so a missing key stays null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACVideoComment(
    var id: String? = null,
    @SerializedName("video_id")
    var videoId: String? = null,
    @SerializedName("subcomment_id")
    var subcommentId: String? = null,
    @SerializedName("object_type")
    var objectType: String? = null,
    @SerializedName("object_id")
    var objectId: String? = null,
    var user: ACUser? = null,
    var text: String? = null,
    var created: String? = null,
    @SerializedName("original_text")
    var originalText: String? = null
)
