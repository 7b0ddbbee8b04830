/*
 * Extends activity navigation by showing DialogFragment targets through the host's support
 * fragment manager. Every other class is passed to the activity launch path. The dialog is built
 * through its public no-argument constructor and tagged with its class name.
 */
package app.navigation2

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.common.args.RequestArgs
import com.ixdenex.android.app.util.toBundle

open class DialogFragmentNavigator protected constructor(activity: Activity) : ActivityNavigator(
    activity = activity,
) {
    override fun registerHandler(where: Class<*>, args: RequestArgs?) {
        if (DialogFragment::class.java.isAssignableFrom(where)) {
            val activity = activityRef.get() ?: return
            try {
                val constructor = where.getConstructor()
                val dialog = constructor.newInstance() as DialogFragment
                if (args != null) {
                    dialog.arguments = args.extras.toBundle()
                }
                dialog.show((activity as AppCompatActivity).supportFragmentManager, where.name)
            } catch (ex: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        } else {
            super.registerHandler(where, args)
        }
    }
}
