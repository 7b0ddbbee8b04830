/*
 * Extends the activity navigator so that any target class that is a DialogFragment subclass is
 * built by reflection and shown as a dialog over the activity. Every other class falls through to
 * the parent's handler.
 */
package com.ixdenex.android.app.ui.common.worker

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.common.args.RequestArgs
import app.navigation2.ActivityNavigator
import com.ixdenex.android.app.util.toBundle
import com.ixdenex.android.domain.common.executor.main.TaskRunner

/**
 * Opens DialogFragment subclasses as dialogs over the activity. Any other class goes to
 * ActivityNavigator.
 */
open class ActivityDialogNavigator(activity: Activity) : ActivityNavigator(activity) {
    override fun registerHandler(where: Class<*>, request: RequestArgs?) {
        if (DialogFragment::class.java.isAssignableFrom(where)) {
            val w = activityRef
            // If the referenced activity is gone, the request is dropped and no dialog is shown.
            val activity = w.get() ?: return
            TaskRunner.execute {
                // The dialog class needs a public no-argument constructor, or getConstructor
                // throws.
                val dialog = where.getConstructor().newInstance() as DialogFragment
                if (request != null) {
                    val dialogArgs = request.extras.toBundle()
                    dialog.arguments = dialogArgs
                }
                // The class name becomes the fragment tag, and the cast requires the activity to
                // be an AppCompatActivity.
                dialog.show((activity as AppCompatActivity).supportFragmentManager, where.name)
            }
        } else {
            super.registerHandler(where, request)
        }
    }
}
