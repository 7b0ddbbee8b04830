/*
 * Fills in the exit-editor dialog with a title and three buttons. Positive runs SaveDraftAction,
 * negative leaves without saving, and neutral cancels by toggling the preview back.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.appcompat.app.AlertDialog
import com.ixdenex.android.R
import com.ixdenex.android.app.util.negativeButtonRes
import com.ixdenex.android.app.util.neutralButtonRes
import com.ixdenex.android.app.util.positiveButtonRes

class ExitEditorDialogBuilder(private val activity: EditorActivity) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        builder.setTitle(R.string.title_exit_editor)
        builder.positiveButtonRes(R.string.save_changes, SaveDraftAction(activity))
        builder.negativeButtonRes(R.string.exit_without_saving, ExitWithoutSavingAction(activity))
        builder.neutralButtonRes(R.string.label_cancel, CancelExitAction(activity))
    }
}
