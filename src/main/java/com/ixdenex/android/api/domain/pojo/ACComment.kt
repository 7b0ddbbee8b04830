/*
 * Holds one comment as parsed by Gson, whose SerializedName annotations map the snake_case JSON
 * keys onto the properties, and turns it into the domain Comment. The subcomments and likes keys
 * carry counts, not lists. Serializable lets the object be passed on in serialized form.
 * Conversion resolves objectType to a Comment.Type and converts the nested ACUser through its own
 * convert().
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.comments.Comment
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ACComment(
    val id: String,
    @SerializedName("subcomment_id")
    val subcommentId: String? = null,
    @SerializedName("object_type")
    val objectType: String? = null,
    @SerializedName("object_id")
    val objectId: String? = null,
    val user: ACUser,
    val text: String,
    val created: String? = null,
    @SerializedName("subcomments")
    val subcommentsCount: Int = 0,
    @SerializedName("likes")
    val likesCount: Int = 0,
    @SerializedName("is_liked")
    val isLiked: Boolean = false,
    @SerializedName("original_text")
    val originalText: String? = null
) : Serializable {
    /**
     * Builds the domain Comment by copying every field across and converting only the type and the
     * user.
     */
    fun convertTo(): Comment {
        // An objectType that is null or matches no Comment.Type value falls back to Ixdenex, so an
        // unknown type never fails conversion.
        val type = Comment.Type.values().find { it.value == objectType } ?: Comment.Type.Ixdenex
        // Arguments are positional, so their order must follow Comment's constructor exactly, or
        // same-typed values such as the two counts would swap silently.
        return Comment(
            id,
            subcommentId,
            type,
            objectId,
            user.convert(),
            text,
            created,
            subcommentsCount,
            likesCount,
            isLiked,
            originalText
        )
    }
}
