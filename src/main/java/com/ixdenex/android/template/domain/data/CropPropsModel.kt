/*
 * Holds a crop's top and bottom as draft points for Moshi JSON under the keys top and bottom;
 * bottom defaults to (1, 1).
 */
package com.ixdenex.android.template.domain.data

import com.ixdenex.android.domain.entity.editor.PointDraftModel
import com.squareup.moshi.Json

import java.io.Serializable

data class CropPropsModel(
    @Json(name="top")
    val top: PointDraftModel = PointDraftModel(),
    @Json(name="bottom")
    val bottom: PointDraftModel = PointDraftModel(1f, 1f)
) : Serializable
