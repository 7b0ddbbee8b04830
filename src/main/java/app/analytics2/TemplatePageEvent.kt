/*
 * Page-view events for the template page. Both objects override trackers with a one-element set
 * holding EventTracker.defaultDestination, and neither adds properties of its own.
 */
package app.analytics2

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class TemplatePageEvent constructor(
    name: String
) : TrackingEvent(name) {
    object TemplatePageView : TemplatePageEvent("template_page_view") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.defaultDestination)
    }

    object UseTemplateLabelView : TemplatePageEvent("use_template_label_view") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.defaultDestination)
    }
}
