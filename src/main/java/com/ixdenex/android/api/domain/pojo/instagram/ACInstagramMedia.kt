package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable; createTime stays a raw String and is never parsed here.
 */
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
