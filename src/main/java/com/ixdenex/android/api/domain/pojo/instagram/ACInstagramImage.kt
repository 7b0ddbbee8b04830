package com.ixdenex.android.api.domain.pojo.instagram

import me.c_2

/**
 * Each size may be null on its own, so check each before use.
 */
data class ACInstagramImage(
  var thumbnail: ACInstagramData? = null,
  @field:c_2("standard_resolution")
  var standardRes: ACInstagramData? = null,
  @field:c_2("low_resolution")
  var lowRes: ACInstagramData? = null
)
