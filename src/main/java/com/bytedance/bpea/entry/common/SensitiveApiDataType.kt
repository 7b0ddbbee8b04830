/*
 * Lists sensitive API categories; getDataType returns each one's lowercase string tag, such as
 * camera or clipboard.
 */
package com.bytedance.bpea.entry.common

import datatype.DataType

/**
 *  Sensitive API data type
 */
enum class SensitiveApiDataType(private val type: String) : DataType {

  CAMERA("camera"),
  AUDIO("audio"),
  REQUEST_PERMISSION("request_permission"),
  CLIPBOARD("clipboard"),

  ;

  override fun getDataType(): String {
    return type
  }
}
