package editorevents

import analytics.TrackingEvent
import app.user.currentUserId

/** Template events sent from outside the editor. */
sealed class TemplateEvent(name: String) : TrackingEvent(name) {

    /** "Use template" tapped on a video made with a template. */
    object Used : TemplateEvent("use_template_tap") {
        override val properties: Map<String, Any?>
            get() = mapOf("user_id" to currentUserId())
    }
}
