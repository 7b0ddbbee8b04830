/*
 * Instagram image rendition: URL, with width and height defaulting to 0.
 */
package com.ixdenex.android.api.domain.pojo.instagram

data class ACInstagramData(
  var url: String? = null,
  var width: Int = 0,
  var height: Int = 0
)
