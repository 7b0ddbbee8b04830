package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * interests is a var, so the list can be swapped after construction.
 */
data class UserInterests(
  @field:c_2("interests")
  var interests: List<String>
)
