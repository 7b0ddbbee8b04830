package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Only reasonText may be null; the other three fields must always be supplied.
 */
data class ReportChannelRequestBody(
  val reason: String,
  val name: String,
  val description: String,
  @field:c_2("reason_text")
  val reasonText: String?
)
