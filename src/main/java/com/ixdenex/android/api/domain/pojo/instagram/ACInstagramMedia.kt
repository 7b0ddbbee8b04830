/*
 * Models an Instagram media item that Gson fills from snake_case keys, and turns it into app Media
 * objects. convert() picks one of two private builders by the type string, and each builder
 * returns a one-element list.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

data class ACInstagramMedia(
  var id: String? = null,
  @field:SerializedName("media_type")
  var type: String? = null,
  @field:SerializedName("permalink")
  var permalink: String? = null,
  @field:SerializedName("media_url")
  var mediaUrl: String? = null,
  @field:SerializedName("thumbnail_url")
  var thumbnailUrl: String? = null,
  @field:SerializedName("caption")
  var caption: String? = null,
  @field:SerializedName("username")
  var username: String? = null,
  @field:SerializedName("timestamp")
  var createTime: String? = null
)

fun ACInstagramMedia.convert(): List<Media>? {
    /**
     * The match is exact and case-sensitive, so null, lowercase or any other type string makes
     * convert() return null.
     */
    return if (type == "VIDEO") {
        convertToVideoMedia(this)
    } else if (type == "IMAGE") {
        convertToImageMedia(this)
    } else {
        null
    }
}

/**
 * The thumbnailUrl field is ignored here, and mediaUrl fills thumbnailUrl as well; a missing id or
 * mediaUrl becomes an empty string.
 */
private fun convertToImageMedia(igMedia: ACInstagramMedia): ArrayList<Media>? {
    return arrayListOf(
        Media(
            _id = igMedia.id ?: "",
            _dataUrl = igMedia.mediaUrl ?: "",
            thumbnailUrl = igMedia.mediaUrl,
            caption = igMedia.caption,
            type = MediaType.IMAGE
        )
    )
}

/**
 * For video, mediaUrl fills both dataUrl and previewUrl.
 */
private fun convertToVideoMedia(igMedia: ACInstagramMedia): ArrayList<Media>? {
    // Unlike the image case, the thumbnail comes from thumbnailUrl, which may stay null.
    return arrayListOf(
        Media(
            _id = igMedia.id ?: "",
            _dataUrl = igMedia.mediaUrl ?: "",
            thumbnailUrl = igMedia.thumbnailUrl,
            caption = igMedia.caption,
            type = MediaType.VIDEO,
            previewUrl = igMedia.mediaUrl
        )
    )
}
