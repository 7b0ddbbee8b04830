/*
 * Holds one process-wide Analytics that groups six collaborators: event dispatch, user properties,
 * identity handling, UI state, performance tracing and a deep-link manager. getInstance fills a
 * static slot from a Hilt entry point on the application context, and the static getters then read
 * collaborators from that slot. So getInstance must run before any getter is used.
 */
package analytics

import android.annotation.SuppressLint
import android.content.Context
import app.deeplink.DeepLinkManager
import dagger.hilt.EntryPoints
import app.analytics.EventDispatcher
import identity.AnalyticsIdentityHandler
import app.data.provider.ValueProvider
import analytics.tracing.PerformanceTraceTracker
import uistate.UiStateHandlerGroup
import app.analytics3.AnalyticsManager

class Analytics(
    private val eventTrackers: EventDispatcher,
    private val userPropertiesTrackers: AnalyticsManager,
    private val userIdentityHandlers: AnalyticsIdentityHandler,
    private val uiStateHandlers: UiStateHandlerGroup,
    private val perfTracers: PerformanceTraceTracker,
    private val agent: DeepLinkManager
) {
    companion object AnalyticsAccessor {
        /**
         * The lint suppression covers keeping the instance in a static field; it is resolved
         * through the application context rather than the caller's context.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: Analytics? = null
        /**
         * Each getter dereferences the slot with !!, so calling one before getInstance throws
         * NullPointerException.
         */
        fun getAgent(): DeepLinkManager = instance!!.agent
        fun getEventTrackers(): EventDispatcher = instance!!.eventTrackers
        fun getPerfTracers(): PerformanceTraceTracker = instance!!.perfTracers
        fun getUiStateHandlers(): UiStateHandlerGroup = instance!!.uiStateHandlers
        fun getUserIdentityHandlers(): AnalyticsIdentityHandler =
            instance!!.userIdentityHandlers

        fun getUserPropertiesTrackers(): AnalyticsManager =
            instance!!.userPropertiesTrackers

        // Resolves the shared instance once from the application context.
        fun getInstance(context: Context): Analytics {
            // Only the first call resolves the entry point; later calls return the cached instance
            // and ignore their context argument.
            if (instance == null) {
                instance =
                    EntryPoints.get(
                        context.applicationContext,
                        ValueProvider::class.java
                    ).get()
            }
            return instance!!
        }
    }
}
