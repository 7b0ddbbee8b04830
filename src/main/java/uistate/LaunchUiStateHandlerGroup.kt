package uistate

import analytics.AppEvent
import analytics.tracing.PerformanceTraceTracker
import android.app.Activity
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Traces the launch as one [AppEvent.AppLaunchEvent] trace: started by [onAppStarted], stopped by
 * the first [onContentsReady] after it (later calls stop nothing). [register] keeps the screen
 * last started, weakly, so a finished activity is not held.
 */
class LaunchUiStateHandlerGroup @Inject constructor(
    private val perfTracers: PerformanceTraceTracker
) : UiStateHandlerGroup {

    private var launchTraceRunning = false
    private var startedActivity: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = startedActivity?.get()

    @Synchronized
    override fun onAppStarted() {
        if (launchTraceRunning) return
        launchTraceRunning = true
        perfTracers.startTrace(AppEvent.AppLaunchEvent)
    }

    @Synchronized
    override fun onContentsReady() {
        if (!launchTraceRunning) return
        launchTraceRunning = false
        perfTracers.stopTrace(AppEvent.AppLaunchEvent)
    }

    override fun register(activity: Activity) {
        startedActivity = WeakReference(activity)
    }
}
