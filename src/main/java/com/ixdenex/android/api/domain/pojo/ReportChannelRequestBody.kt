/*
 * Gson request body for reporting a channel, sending reasonText under the "reason_text" key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ReportChannelRequestBody(
  val reason: String,
  val name: String,
  val description: String,
  @field:SerializedName("reason_text")
  val reasonText: String?
)
