/*
 * Wraps a list of UploadFileType entries under the JSON "files" key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class UploadFileTypesBody(
  @field:SerializedName("files")
  val files: List<UploadFileType>
)
