/*
 * Groups three renditions of an Instagram image; Gson fills standardRes from
 * "standard_resolution", lowRes from "low_resolution" and thumbnail by name.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName

data class ACInstagramImage(
  var thumbnail: ACInstagramData? = null,
  @field:SerializedName("standard_resolution")
  var standardRes: ACInstagramData? = null,
  @field:SerializedName("low_resolution")
  var lowRes: ACInstagramData? = null
)
