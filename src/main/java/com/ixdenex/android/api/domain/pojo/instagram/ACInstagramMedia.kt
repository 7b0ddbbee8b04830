package com.ixdenex.android.api.domain.pojo.instagram

import me.c_2

/**
 * All fields are nullable; createTime stays a raw String and is never parsed here.
 */
data class ACInstagramMedia(
  var id: String? = null,
  @field:c_2("media_type")
  var type: String? = null,
  @field:c_2("permalink")
  var permalink: String? = null,
  @field:c_2("media_url")
  var mediaUrl: String? = null,
  @field:c_2("thumbnail_url")
  var thumbnailUrl: String? = null,
  @field:c_2("caption")
  var caption: String? = null,
  @field:c_2("username")
  var username: String? = null,
  @field:c_2("timestamp")
  var createTime: String? = null
)
