/*
 * Serializable video and music volume levels, each defaulting to 100.
 */
package com.ixdenex.android.domain.entity.editor

import java.io.Serializable

data class Volume(
    val video: Float = 100F,
    val music: Float = 100F
) : Serializable
