/*
 * Request to set up drawing of a clip on a SurfaceView at a given canvas size, with an onInit
 * callback supplied by the sender.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import android.graphics.Point
import android.view.SurfaceView
import com.ixdenex.android.template.domain.data.TemplateClip

sealed interface SurfaceAction {

    data class Init(
        val surfaceView: SurfaceView,
        val templateClip: TemplateClip,
        val canvasSize: Point,
        val onInit: () -> Unit
    ) : SurfaceAction
}
