package com.ixdenex.android.component.metrics.events.types

import kotlin.reflect.KClass
import app.analytics.EventTracker

internal data class ClipCategoryExploreEvent(private val userId: String?) : ClipEvent("clip_categories_explore") {

    /**
     * Built once per instance, so properties always returns this same map; a null userId stays in
     * it as a null value.
     */
    private val params = mapOf("user_id" to userId)

    override val properties: Map<String, String?>
        get() = params

    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.amplitude, EventTracker.moEngage, EventTracker.firebase)

    // String form uses the short event name rather than the class name
    override fun toString(): String = "Explore(userId=$userId)"
}
