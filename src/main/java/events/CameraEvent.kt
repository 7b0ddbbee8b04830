package events

import analytics.TrackingEvent

/**
 * Camera events tracked from the clip-selection screens.
 */
sealed class CameraEvent(name: String) : TrackingEvent(name) {

    /** A clip was shot from the album's camera tile; [sourcePage] is the page that opened the album. */
    data class CameraRollShotEvent(val sourcePage: String?) : CameraEvent("camera_roll_shot") {
        override val properties: Map<String, Any?>
            get() = mapOf("source_page" to sourcePage)
    }
}
