/*
 * Re-enables the export fragment's controls once a dialog is shown; the dialog argument is
 * ignored.
 */
package com.ixdenex.android.app.ui.screen.template.export

import android.app.Dialog

internal class DialogShownListener(
    private val fragment: TemplateExportFragment
) : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        fragment.setControlsEnabled(true)
    }
}
