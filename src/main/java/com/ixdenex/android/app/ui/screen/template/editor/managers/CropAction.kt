/*
 * Carries a clip together with the scale and x/y offsets chosen while cropping it.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import com.ixdenex.android.template.domain.data.TemplateClip

sealed interface CropAction {

    data class Crop(
        val templateClip: TemplateClip,
        val scale: Float,
        val translateX: Float,
        val translateY: Float
    ) : CropAction
}
