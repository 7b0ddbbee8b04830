/*
 * Pairs a username-hiding flag, false by default, with an optional associated username.
 */
package com.ixdenex.android.domain.entity.media

data class WatermarkMetadata(
    val hideUsername: Boolean = false,
    val associatedUsername: String? = null
)
