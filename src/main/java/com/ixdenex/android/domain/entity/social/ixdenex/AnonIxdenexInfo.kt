/*
 * Holds duration, audio, size and clip data; only duration lacks a default, and clipCount is not
 * derived from clipIds.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

data class AnonIxdenexInfo(
    val deviceId: String? = null,
    val duration: Long,
    var audio: MutableList<IxdenexAudio> = mutableListOf(),
    var width: Int = 0,
    var height: Int = 0,
    var clipCount: Int = 0,
    var clipIds: MutableList<String> = mutableListOf()
)
