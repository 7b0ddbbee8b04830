/*
 * Holds interest strings serialized as the JSON "interests" array; the list is reassignable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class UserInterests(
  @field:SerializedName("interests")
  var interests: List<String>
)
