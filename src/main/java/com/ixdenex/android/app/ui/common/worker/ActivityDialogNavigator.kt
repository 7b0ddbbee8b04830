package com.ixdenex.android.app.ui.common.worker

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.ixdenex.android.app.util.BundleUtils
import com.ixdenex.android.domain.common.executor.main.TaskRunner
import com.ixdenex.android.domain.navigation.worker.request.NavigationRequest

/**
 * Opens DialogFragment subclasses as dialogs over the activity. Any other class goes to
 * BaseNavigator.
 */
open class ActivityDialogNavigator(activity: Activity) : BaseNavigator(activity) {
    override fun to(where: Class<*>, request: NavigationRequest?) {
        if (DialogFragment::class.java.isAssignableFrom(where)) {
            val w = activityRef
            // The activity is held weakly. If it has already been collected, no dialog is shown.
            val activity = w.get() ?: return
            TaskRunner.execute {
                // The class needs a public no-argument constructor, and the activity must be an
                // AppCompatActivity.
                val dialog = where.getConstructor().newInstance() as DialogFragment
                if (request != null) {
                    val dialogArgs = BundleUtils.toBundle(request.getData())
                    dialog.Ye(dialogArgs)
                }
                dialog.Gf((activity as AppCompatActivity).supportFragmentManager, where.name)
            }
        } else {
            super.to(where, request)
        }
    }
}
