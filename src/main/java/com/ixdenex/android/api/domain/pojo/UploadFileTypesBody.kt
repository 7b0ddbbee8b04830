package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * files has no default and must be passed; an empty list is allowed.
 */
data class UploadFileTypesBody(
  @field:c_2("files")
  val files: List<UploadFileType>
)
