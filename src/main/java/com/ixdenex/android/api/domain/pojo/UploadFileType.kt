package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * fileType defaults to null, so UploadFileType() builds an entry without a type.
 */
data class UploadFileType(
  @field:c_2("file_type")
  val fileType: String? = null
)
