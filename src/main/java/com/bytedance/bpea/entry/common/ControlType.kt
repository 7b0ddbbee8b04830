/*
 * Names two kinds of controlled call, each giving its string as the data type.
 */
package com.bytedance.bpea.entry.common

import datatype.DataType

/**
 *  Data type
 */
enum class ControlType(private val type: String) : DataType {

  SENSITIVE_API("sensitiveApi"),
  SDK_API("sdkApi");

  override fun getDataType(): String {
    return type
  }
}
