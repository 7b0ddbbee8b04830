/*
 * One upload entry; Gson maps fileType to the "file_type" key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class UploadFileType(
  @field:SerializedName("file_type")
  val fileType: String? = null
)
