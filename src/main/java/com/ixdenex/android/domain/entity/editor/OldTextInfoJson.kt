/*
 * Describes a text overlay: its string, font, colors, aspect ratio and placement, plus on-screen
 * transform values that can change and an edited flag. Each color and the aspect ratio are mapped
 * under both a snake_case and a camelCase JSON key.
 */
package com.ixdenex.android.domain.entity.editor

import com.ixdenex.android.domain.entity.media.Media
import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Each camelCase field defaults from its snake_case partner. For example, a textColor of
 * 0xFF000000L becomes _textColor = -16777216, because toInt keeps only the low 32 bits. The
 * transform values start at identity: translation 0, scale 1, rotation 0.
 */
data class OldTextInfoJson(
    @Json(name = "text") val text: String,
    @Json(name = "font") val font: String,
    @Json(name = "text_color") val textColor: Long = 0,
    @Json(name = "background_color") val backgroundColor: Long = 0,
    @Json(name = "aspect_ratio") val aspectRatio: Media.AspectRatio,
    @Json(name = "position_info") val positionInfo: PositionInfoDraftModel,
    @Json(name = "textColor") val _textColor: Int = textColor.toInt(),
    @Json(name = "backgroundColor") val _backgroundColor: Int = backgroundColor.toInt(),
    @Json(name = "aspectRatio") val _aspectRatio: Media.AspectRatio = aspectRatio,
    var transX: Float = 0f,
    var transY: Float = 0f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var rotation: Float = 0f,
    var isEdited: Boolean = false
) : Serializable
