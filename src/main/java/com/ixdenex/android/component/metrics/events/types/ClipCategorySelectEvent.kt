/*
 * Describes the clip-category selection event as a data class. Its params map is built once from
 * the category slug and user id, returned by properties, and routed to the Amplitude, MoEngage and
 * Firebase trackers.
 */
package com.ixdenex.android.component.metrics.events.types

import kotlin.reflect.KClass
import app.analytics.EventTracker

internal data class ClipCategorySelectEvent(
    private val clipCategorySlug: String?,
    private val userId: String?
) : ClipEvent("clip_categories_select") {

    /**
     * Null arguments stay in the map as entries with null values.
     */
    private val params = mapOf("category_tag" to clipCategorySlug, "user_id" to userId)

    override val properties: Map<String, String?>
        get() = params

    override val trackers: Set<KClass<out EventTracker>>
        get() = setOf(EventTracker.amplitude, EventTracker.moEngage, EventTracker.firebase)

    // String form uses the short event name rather than the class name
    override fun toString(): String = "Select(clipCategorySlug=$clipCategorySlug, userId=$userId)"
}
