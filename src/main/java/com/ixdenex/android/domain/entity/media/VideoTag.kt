/*
 * Holds an immutable text and score pair for a video; both are nullable and serializable.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class VideoTag(
    val text: String? = null,
    val score: String? = null
) : Serializable
