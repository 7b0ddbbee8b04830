package tracking

import android.os.SystemClock
import android.view.View

/**
 * Marks when a view starts being shown (its exposure). FindSocialUserFragment starts one while it sets
 * up its views and passes no view: then nothing is tracked.
 */
class ExposureTracker {
    private var view: View? = null
    private var startedAt = 0L

    fun start(view: View?) {
        if (view == null) return
        this.view = view
        startedAt = SystemClock.elapsedRealtime()
    }
}
