/*
 * Contract for preparing a template project and attaching its playback to a surface.
 */
package com.ixdenex.android.template.domain.editor.initializer

import android.view.SurfaceView
import template.editing.TemplateInfo2

interface TemplateProjectInitializer {
    suspend fun initialize(surfaceView: SurfaceView, template: TemplateInfo2)
}
