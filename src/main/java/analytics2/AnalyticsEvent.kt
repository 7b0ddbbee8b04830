/*
 * Immutable record of one event's type, event properties and user properties.
 */
package analytics2

internal data class AnalyticsEvent (
    val eventType: String,
    val eventProperties: Map<String,Any>?,
    val userProperties: Map<String, Map<String, Any>>?
)
