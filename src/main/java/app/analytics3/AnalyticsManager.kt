/*
 * Sends one attribute pair or a map of attributes to each tracker whose class is passed.
 */
package app.analytics3

import kotlin.reflect.KClass

interface AnalyticsManager {

    fun logAttribute(property: Pair<String, Any?>, vararg trackers: KClass<out AnalyticsTracker>)

    fun logAttributes(properties: Map<String, Any?>, vararg trackers: KClass<out AnalyticsTracker>)
}
