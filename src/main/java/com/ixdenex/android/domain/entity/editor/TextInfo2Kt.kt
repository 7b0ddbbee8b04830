/*
 * Converts a TextInfo2 into the TextInfo draft, converting its position info as well.
 */
package com.ixdenex.android.domain.entity.editor

fun TextInfo2.toDraftModel(): TextInfo {
    return TextInfo(
        text,
        font,
        textColor,
        backgroundColor,
        aspectRatio,
        positionInfo.toDraftModel()
    )
}
