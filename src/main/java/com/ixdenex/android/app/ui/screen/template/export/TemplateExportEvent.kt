/*
 * One-shot signals that export() posts: export started, blocked while logged out, email
 * unverified, or ready to proceed.
 */
package com.ixdenex.android.app.ui.screen.template.export

sealed class TemplateExportEvent {

    object ExportStarted : TemplateExportEvent()
    object ExportBlocked : TemplateExportEvent()
    object EmailNotVerified : TemplateExportEvent()
    object ExportReady : TemplateExportEvent()
}
