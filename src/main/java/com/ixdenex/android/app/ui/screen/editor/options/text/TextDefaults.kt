package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.ixdenex.android.domain.entity.editor.Coordinate

internal object TextDefaults {
    val smallPadding = 10.dp
    val largePadding = 12.dp

    /**
     * Half the 24dp handle of the bounding box: a handle offset by it sits centred on its corner,
     * and a touch within it of a corner falls on that handle.
     */
    val iconOffset = 12.dp

    /**
     * The defaults describe an untransformed item: no rotation, unit scale and zero offset.
     */
    data class TextTransformProps(
        val box: Coordinate = Coordinate(),
        val rotation: Float = 0f,
        val scale: Float = 1f,
        val offset: Offset = Offset.Zero,
    ) {
        override fun toString(): String =
            "Props(box=$box, rotation=$rotation, scale=$scale, offset=$offset)"
    }
}
