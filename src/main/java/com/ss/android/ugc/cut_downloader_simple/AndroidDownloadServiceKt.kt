/*
 * Holds the log tag, the partial-file suffix, and an MD5 helper that turns a url into a
 * fixed-length hex file name.
 */
@file:JvmName("AndroidDownloadServiceKt")

package com.ss.android.ugc.cut_downloader_simple

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

const val TAG = "cutui.DefDownService"

const val DOWNLOAD_POSTFIX = ".download"

fun stringToMD5(sourceStr: String): String? {
  var result: String? = null
  try {
    val md5 = MessageDigest.getInstance("MD5")
    // bytes 128bit
    val bytes = md5.digest(sourceStr.toByteArray())
    val bigInteger = BigInteger(1, bytes)
    // %032x restores leading zeros that BigInteger drops; null is returned if MD5 is unavailable.
    result = String.format("%032x", bigInteger)
  } catch (e: NoSuchAlgorithmException) {
    e.printStackTrace()
  }
  return result
}
