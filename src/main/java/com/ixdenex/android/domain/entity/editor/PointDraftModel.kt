/*
 * Moshi-serializable draft copy of a point for stored drafts; toModel rebuilds the Parcelable
 * Point.
 */
package com.ixdenex.android.domain.entity.editor

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PointDraftModel(val x: Float = 0F, val y: Float = 0F) : Serializable {
    fun toModel() = Point(x, y)
}
