/*
 * Holds a video tag's slug, which Gson maps from the JSON field of that name.
 */
package com.ixdenex.android.api.domain.pojo.video

import java.io.Serializable

data class VideoTag(
    val slug: String? = null
) : Serializable
