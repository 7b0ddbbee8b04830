package com.ixdenex.android.app.data.editor

/**
 * Editor settings read by the classic editor: which export button it shows. No experiment assigns
 * a variant here, so it is the control group's icon button.
 */
object EditorConfig {
    fun exportLabel(): ExportButtonVariant = ExportButtonVariant.Icon
}
