/*
 * Primary-action callback that dismisses the captured CommonDialog and ignores the Dialog argument
 * it receives.
 */
package com.ixdenex.android.app.ui.screen.editor

import android.app.Dialog
import com.ixdenex.android.app.ui.common.dialog.CommonDialog

internal class EditorActivityDismissListener(
    private val dialog: CommonDialog
) : (Dialog) -> Unit {

    override fun invoke(target: Dialog) {
        dialog.dismiss()
    }
}
