/*
 * Forwards each trace start and stop unchanged to the injected platform, adapting that platform to
 * the performance trace tracker contract.
 */
package analytics.tracing

import analytics.AppEvent
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform

class FirebasePerformanceTracker(
    private val firebasePerformancePlatform: FirebasePlatform
) : PerformanceTraceTracker {
    override fun startTrace(trace: AppEvent) {
        firebasePerformancePlatform.startTrace(trace)
    }

    override fun stopTrace(trace: AppEvent) {
        firebasePerformancePlatform.stopTrace(trace)
    }
}
