package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Draft form of TextInfo2. Colors default to 0 here, whereas TextInfo2 defaults text color to
 * 0xFFFFFFFF.
 */
data class TextInfo(
    @Json(name = "text") val text: String,
    @Json(name = "font") val font: String,
    @Json(name = "text_color") val textColor: Long = 0,
    @Json(name = "background_color") val backgroundColor: Long = 0,
    @Json(name = "aspect_ratio") val aspectRatio: Media.AspectRatio,
    @Json(name = "position_info") val positionInfo: PositionInfoDraftModel
    ) : Serializable
