/*
 * Gson-mapped comment with its author, text, counts, like state and links to a parent comment and
 * target object; Serializable, so it can be passed whole where Java serialization is used.
 */
package com.ixdenex.android.api.domain.pojo

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The subcomments and likes keys hold counts, not lists; the last four fields are optional and
 * default to null.
 */
data class ACPostComment(
    val id: String,
    val user: ACUser,
    val text: String,
    val created: String,
    @SerializedName("subcomments") val subCommentsCount : Int,
    @SerializedName("likes") val likesCount : Int,
    @SerializedName("is_liked") val isLiked : Boolean,
    @SerializedName("original_text") val originalText : String? = null,
    @SerializedName("parent_comment_id") val parentCommentId : String? = null,
    @SerializedName("object_type") val objectType : String? = null,
    @SerializedName("object_id") val objectId : String? = null) : Serializable
