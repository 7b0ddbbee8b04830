/*
 * Shows AlertDialogs on an Activity and returns the shown dialog, or null when the activity is
 * null, finishing or destroyed. Every public function ends in either alertWithCallbacks, which
 * shows one OK button and can't be cancelled, or confirm, which shows up to three buttons, an
 * optional list and an optional custom view, all sharing one click listener. The wrappers only
 * choose which arguments to forward. Both paths build the dialog through the createDialog
 * extension, which applies the rounded theme and the cancelable flag, and then call show() before
 * returning. No state is kept between calls.
 */
package com.ixdenex.android.app.util

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog
import com.ixdenex.android.R

class IxdenexDialogUtils {
    companion object {
        /**
         * There are no listeners, so tapping OK only closes the dialog.
         */
        fun alert(activity: Activity?, title: String?, message: String?): AlertDialog? {
            return alertWithCallbacks(activity, title, message, null, null)
        }

        fun alertWithCallbacks(
            activity: Activity?,
            title: String?,
            message: String?,
            listener: DialogInterface.OnClickListener?,
            dismissListener: DialogInterface.OnDismissListener?
        ): AlertDialog? {
            // Callers get null here rather than a dialog attached to a window that is going away,
            // so they must handle a null result.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                // With cancelable = false the back key does not close the dialog, so only the OK
                // button closes it.
                val dialog = activity.createDialog(cancelable = false) {
                    setTitle(title)
                    setMessage(message)
                    // The listener may be null, and when it is set it receives
                    // DialogInterface.BUTTON_POSITIVE as the which argument.
                    setPositiveButton(activity.getString(R.string.label_button_ok), listener)
                    setOnDismissListener(dismissListener)
                }
                dialog.show()
                return dialog
            }
            return null
        }

        /** The message alert ([alertWithCallbacks]) under the name the screens call it by. */
        fun showMessageDialog(
            activity: Activity?,
            title: String?,
            message: String?,
            listener: DialogInterface.OnClickListener? = null,
            dismissListener: DialogInterface.OnDismissListener? = null
        ): AlertDialog? = alertWithCallbacks(activity, title, message, listener, dismissListener)

        /** [confirmCancelable] under the name the screens call it by. */
        fun showActionDialog(activity: Activity?, title: String?, message: String?, btn1: String?, btn2: String?, btn3: String?, cancelable: Boolean, listener: DialogInterface.OnClickListener?): AlertDialog? =
            confirmCancelable(activity, title, message, btn1, btn2, btn3, cancelable, listener)

        /** [confirmWithView] under the name the screens call it by. */
        fun showConfirmDialog(activity: Activity?, title: String?, message: String?, btn1: String?, btn2: String?, btn3: String?, cancelable: Boolean, customView: View?, buttonListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener?): AlertDialog? =
            confirmWithView(activity, title, message, btn1, btn2, btn3, cancelable, customView, buttonListener, dismissListener)

        /** [confirmWithView] under the other name the screens call it by. */
        fun showChoiceDialog(activity: Activity?, title: String?, message: String?, btn1: String?, btn2: String?, btn3: String?, cancelable: Boolean, customView: View?, buttonListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener?): AlertDialog? =
            confirmWithView(activity, title, message, btn1, btn2, btn3, cancelable, customView, buttonListener, dismissListener)

        /**
         * No cancelable argument is passed, so confirm's default of false applies and this dialog
         * can't be cancelled.
         */
        fun confirmWithButtons(activity: Activity?, title: String?, message: String?, btn1: String?, btn2: String?, btn3: String?, listener: DialogInterface.OnClickListener?): AlertDialog? {
            return confirm(activity, title, message, btn1, btn2, btn3, listener = listener)
        }

        fun confirmCancelable(activity: Activity?, title: String?, message: String?, btn1: String?, btn2: String?, btn3: String?, cancelable: Boolean, listener: DialogInterface.OnClickListener?): AlertDialog? {
            return confirm(activity, title, message, btn1, btn2, btn3, cancelable, listener = listener)
        }

        /**
         * Passes the button and dismiss listeners by name so that the adapter parameter, which
         * sits between them in confirm's parameter list, stays null.
         */
        fun confirmWithView(activity: Activity?, title: String?, message: String?, btn1: String?, btn2: String?, btn3: String?, cancelable: Boolean, customView: View?, buttonListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener?): AlertDialog? {
            return confirm(activity, title, message, btn1, btn2, btn3, cancelable, customView = customView, listener = buttonListener, dismissListener = dismissListener)
        }

        /**
         * One listener serves every button, so it must branch on which: BUTTON_POSITIVE for btn1,
         * BUTTON_NEGATIVE for btn2, BUTTON_NEUTRAL for btn3, or the row position when an adapter
         * is given. A null button label leaves that button off the dialog.
         */
        fun confirm(
            activity: Activity?,
            title: String?,
            message: String?,
            btn1: String? = null,
            btn2: String? = null,
            btn3: String? = null,
            cancelable: Boolean = false,
            adapter: ListAdapter? = null,
            customView: View? = null,
            listener: DialogInterface.OnClickListener? = null,
            dismissListener: DialogInterface.OnDismissListener? = null
        ): AlertDialog? {
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val dialog = activity.createDialog(cancelable = cancelable) {
                    // A null customView leaves the dialog with no custom content.
                    setView(customView)
                    setTitle(title)
                    setMessage(message)
                    setPositiveButton(btn1, listener)
                    setNegativeButton(btn2, listener)
                    setNeutralButton(btn3, listener)
                    setAdapter(adapter, listener)
                    setOnDismissListener(dismissListener)
                }
                // show() runs before the return, so callers receive a dialog that is already
                // visible and can call dismiss() on it.
                dialog.show()
                return dialog
            }
            return null
        }
    }
}
