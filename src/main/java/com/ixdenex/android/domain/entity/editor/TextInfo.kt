package com.ixdenex.android.domain.entity.editor

import android.view.Gravity
import com.ixdenex.android.domain.entity.media.Media
import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Draft form of TextInfo2. Colors default to 0 here, whereas TextInfo2 defaults text color to
 * 0xFFFFFFFF.
 */
data class TextInfo(
    @Json(name = "text") var text: String = "",
    @Json(name = "font") val font: String = "",
    @Json(name = "text_color") val textColor: Long = 0,
    @Json(name = "background_color") val backgroundColor: Long = 0,
    @Json(name = "aspect_ratio") val aspectRatio: Media.AspectRatio = Media.AspectRatio.PORTRAIT,
    @Json(name = "position_info") val positionInfo: PositionInfoDraftModel = PositionInfoDraftModel(),
    // The classic editor's text paster keeps its font file, gravity, size, lines and transform
    // here while the text is edited (the draft's JSON form keeps only the fields above).
    val fontPath: String? = null,
    val textGravity: Int = Gravity.CENTER,
    val fontSize: Float = 0f,
    var lines: Int = 0,
    var layoutWidth: Int = 0,
    var layoutHeight: Int = 0,
    var transX: Float = 0f,
    var transY: Float = 0f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var rotation: Float = 0f,
    val isEditingText: Boolean = false,
    var isEdited: Boolean = false
    ) : Serializable {
    /** The text size the paster draws with (its font size). */
    val textSize: Float get() = fontSize
}
