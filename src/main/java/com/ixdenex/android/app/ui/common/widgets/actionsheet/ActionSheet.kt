/*
 * Shows a bottom share sheet of ShareSection items inside a dialog fragment and reports taps and
 * dismissals to listeners. create fills the fragment's fields, onCreateDialog builds a
 * ShareSheetDialog from them and registers the fragment as its listener, and taps come back
 * through onShareAction. Each event goes to the parent fragment, the host activity and the
 * explicit listener, whichever of them implement ActionSheetListener.
 */
package com.ixdenex.android.app.ui.common.widgets.actionsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import sharesheet.ShareSection
import sharesheet.ShareSheetDialog

class ActionSheet : AppCompatDialogFragment(), ShareSection.ShareAction.ShareActionListener {

    companion object {

        /**
         * Copies the items into the fragment's own list and keeps the other options in fields that
         * onCreateDialog reads when it builds the dialog.
         */
        fun create(
                items: List<ShareSection>,
                type: ActionSheet.Type = ActionSheet.Type.ICON,
                tag: String = "action_sheet",
                iconFontSize: Float? = null,
                listener: ActionSheet.ActionSheetListener? = null
        ): ActionSheet {
            val dialog = ActionSheet()
            dialog.items.addAll(items)
            dialog.type = type
            dialog.iconFontSize = iconFontSize
            dialog.tag = tag
            dialog.listener = listener
            return dialog
        }
    }

    private val items: MutableList<ShareSection> = mutableListOf()
    private var type = Type.ICON
    private var iconFontSize: Float? = null
    private var selectedItem: ShareSection.ShareAction? = null
    /**
     * Assigned only in onCreateDialog, so onShareAction relies on the dialog having been created
     * first.
     */
    private lateinit var bottomSheetDialog: ShareSheetDialog
    var listener: ActionSheetListener? = null
    private var tag: String = "action_sheet"

    enum class Type {
        ICON,
        LIST
    }

    interface ActionSheetListener {
        /**
         * The empty default lets implementers override only the click callback.
         */
        fun onDismissed() {

        }
        fun onActionSheetItemClick(item: ShareSection.ShareAction, dialog: ActionSheet)
    }

    override fun onShareAction(item: ShareSection.ShareAction) {
        // An action that opens another dialog closes this sheet right away.
        if (item.hasFollowUpDialogs) {
            bottomSheetDialog.cancel()
        }

        // Remembered so onDismiss can skip the dismissal callbacks; a receiver that is both the
        // activity and the listener is called twice.
        selectedItem = item
        (parentFragment as? ActionSheetListener)?.onActionSheetItemClick(item, this)
        (activity as? ActionSheetListener)?.onActionSheetItemClick(item, this)
        listener?.onActionSheetItemClick(item, this)
    }

    fun showIfNotShown(fragmentManager: FragmentManager) {
        // The sheet is shown only when no fragment with this tag is already in the manager, so
        // repeated calls don't stack sheets.
        fragmentManager.findFragmentByTag(tag) ?: show(fragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ShareSheetDialog(requireContext(), items, type, iconFontSize)
        dialog.listener = this
        bottomSheetDialog = dialog
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A null selection gives null, which is not true, so a plain back press notifies everyone;
        // tapping an action with hasFollowUpDialogs = true silences onDismissed.
        if (selectedItem?.hasFollowUpDialogs != true) {
            (parentFragment as? ActionSheetListener)?.onDismissed()
            (activity as? ActionSheetListener)?.onDismissed()
            listener?.onDismissed()
        }
        super.onDismiss(dialog)
    }

}
