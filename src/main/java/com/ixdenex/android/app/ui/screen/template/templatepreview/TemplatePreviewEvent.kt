/*
 * Navigation events a template preview screen can receive on failure.
 */
package com.ixdenex.android.app.ui.screen.template.templatepreview

sealed class TemplatePreviewEvent {
    object NotFound : TemplatePreviewEvent()
    data class ErrorEvent(val throwable: Throwable) : TemplatePreviewEvent()
}
