package com.ixdenex.android.api.domain.pojo.instagram

import me.c_2
import java.io.Serializable

/**
 * Serializable with only String fields; either cursor may be null, as on the first or last page.
 */
data class ACInstagramCursors(
  @field:c_2("after")
  val afterCursor: String? = null,
  @field:c_2("before")
  val beforeCursor: String? = null
) : Serializable
