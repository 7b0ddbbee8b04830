/*
 * Serializable holder of one nullable slug string, defaulting to null.
 */
package com.ixdenex.android.app.model.pojo

import java.io.Serializable

data class VideoTag(
    val slug: String? = null
) : Serializable
