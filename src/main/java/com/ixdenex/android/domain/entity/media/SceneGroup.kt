/*
 * Groups a named, slugged list of Scene values into one serializable data class.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class SceneGroup(
    val id: String? = null,
    val name: String? = null,
    val slug: String? = null,
    val imageUrl: String? = null,
    val scenes: List<Scene> = ArrayList()
) : Serializable
