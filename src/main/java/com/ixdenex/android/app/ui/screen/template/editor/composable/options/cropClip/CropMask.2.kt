package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.ixdenex.android.template.domain.data.CropProps

object CropMask {
    /**
     * The inset is in dp. Convert it with density before combining it with the pixel-based Size
     * fields.
     */
    val maskInset = 20.dp

    data class Props(
        val videoSize: Size,
        val maskSize: z0.k_2,
        val aspectRatio: Float,
        val canvasSize: Size
    )

    data class EditProps(
        val cropProps: CropProps,
        val startTimeMs: Long
    )
}
