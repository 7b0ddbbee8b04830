/*
 * Contract for starting and stopping a performance trace identified by an event.
 */
package analytics.tracing

import analytics.AppEvent

interface PerformanceTraceTracker {
    fun startTrace(trace: AppEvent)
    fun stopTrace(trace: AppEvent)
}
