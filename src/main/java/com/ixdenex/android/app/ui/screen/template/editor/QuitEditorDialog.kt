/*
 * Confirmation dialog shown before quitting the template editor. The companion factory fills the
 * CommonDialog argument bundle with localized texts and fixed flags, and onViewCreated recolors
 * the message only after the base class has set up the view.
 */
package com.ixdenex.android.app.ui.screen.template.editor

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import app.ui.binding.BaseDialogBinding

class QuitEditorDialog : CommonDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The `as` cast throws ClassCastException if the inherited binding is of any other type.
        val baseDialogBinding = binding as BaseDialogBinding

        //convert message text black
        baseDialogBinding.messageLabel.setTextColor(Color.BLACK)
    }

    companion object {

        fun newInstance(resources: Resources): QuitEditorDialog {
            val title = resources.getString(R.string.title_quit_editor)
            val message = resources.getString(R.string.message_quit_editor)
            val primaryAction = resources.getString(R.string.label_confirm)
            val secondaryAction = resources.getString(R.string.label_cancel)

            return QuitEditorDialog().apply {
                // The keys are plain strings, so they must match whatever reads this bundle
                // exactly; texts are resolved at creation, from the resources passed in.
                arguments = bundleOf(
                    "title" to title,
                    "message" to message,
                    "primary_action" to primaryAction,
                    "secondary_action" to secondaryAction,
                    "show_method" to CommonDialog.ShowMethod.NORMAL,
                    "cancelable" to false,
                    "dismiss_on_action" to true
                )
            }
        }
    }
}
