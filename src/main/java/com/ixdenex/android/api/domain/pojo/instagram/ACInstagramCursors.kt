/*
 * Instagram paging cursors: JSON "after" and "before" fill afterCursor and beforeCursor, both null
 * when absent; the class is Serializable.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACInstagramCursors(
  @field:SerializedName("after")
  val afterCursor: String? = null,
  @field:SerializedName("before")
  val beforeCursor: String? = null
) : Serializable
