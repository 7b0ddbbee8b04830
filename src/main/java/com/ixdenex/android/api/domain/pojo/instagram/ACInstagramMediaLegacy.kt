/*
 * Maps one Gson-parsed Instagram media record to the app's Media entities. The data class takes
 * JSON fields, with the videos, images and created_time keys renamed. convert() turns a record
 * into a list holding at most one Media.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

data class ACInstagramMediaLegacy(
        var id: String? = null,
        var type: String? = null,
        @SerializedName("videos")
        var video: ACInstagramVideo?=null,
        @SerializedName("images")
        var image: ACInstagramImage?=null,
        var caption: ACInstagramCaption? = null,
        var user: ACInstagramUser? = null,
        @SerializedName("created_time")
        var createTime: String? = null
)

fun ACInstagramMediaLegacy.convert():List<Media>? {
        /**
         * Only the four listed spellings match, so a type such as "Video" or null yields null, not
         * an empty list. A missing id or URL becomes an empty string.
         */
        return when (type) {
                "VIDEO","video"-> arrayListOf(
                        Media(
                                _id = id ?: "",
                                _dataUrl = video?.standardRes?.url ?: "",
                                caption = caption?.text,
                                type = MediaType.VIDEO,
                                previewUrl = video?.lowBw?.url,
                                thumbnailUrl = image?.thumbnail?.url
                        )
                )
                "IMAGE","image"-> arrayListOf(
                        Media(
                                _id = id ?: "",
                                _dataUrl = image?.standardRes?.url ?: "",
                                caption = caption?.text,
                                type = MediaType.IMAGE
                        )
                )
                else -> null
        }
}
