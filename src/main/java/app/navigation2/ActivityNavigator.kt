/*
 * Starts activities for a target class and holds the activity only weakly, so the navigator does
 * not keep it alive. Requests with args carry their extras and request id, may wait for a result,
 * and may finish the launching activity.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import app.common.args.FragmentLauncher
import app.common.args.RequestArgs
import com.ixdenex.android.app.util.toBundle
import java.lang.ref.WeakReference

open class ActivityNavigator(activity: Activity) : FragmentLauncher {

    private val _activity: WeakReference<Activity> = WeakReference(activity)
    val activityRef get() = _activity

    override fun registerHandler(where: Class<*>, args: RequestArgs?) {
        // Does nothing once the activity has been garbage collected.
        val activityRef = _activity.get() ?: return
        val intent = Intent(activityRef, where)
        if (args == null) activityRef.startActivity(intent)
        else {
            val extras = args.extras
            if (extras.isNotEmpty()) intent.putExtras(extras.toBundle())
            intent.putExtra("request_id", args.requestId)
            // 32767 marks a launch without a request code
            if (args.requestId == 32767) activityRef.startActivity(intent)
            else activityRef.startActivityForResult(intent, args.requestId)
            // An untracked launch replaces the current screen by finishing it right after starting
            // the next one.
            if (args.track.not()) activityRef.finish()
        }
    }
}
