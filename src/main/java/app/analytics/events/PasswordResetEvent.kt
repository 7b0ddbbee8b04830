/*
 * Models the password-reset funnel: five data classes share one sealed base that turns the
 * nullable id into a single "user_id" property and routes every step to the registry's
 * accountTrackers, so subclasses supply only the event name and a short toString label.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class PasswordResetEvent(name: String, private val userId: String?) : TrackingEvent(name) {
    /**
     * Built once when the event is created; a null id still yields a "user_id" key mapped to null
     * rather than dropping the key.
     */
    private val params = mapOf("user_id" to userId)

    override val properties: Map<String, String?>
        get() = params

    override val trackers: Set<KClass<out EventTracker>>
        get() = EventTracker.TrackerRegistry.run {
            accountTrackers
        }

    data class ForgotPasswordViewEvent(val id: String?) : PasswordResetEvent(
        name = "forgot_password",
        userId = id
    ) {
        override fun toString(): String = "View(id=$id)"
    }

    data class ClickForgotPasswordEvent(val id: String?) : PasswordResetEvent(
        name = "click_forgot_password",
        userId = id
    ) {
        override fun toString(): String = "Click(id=$id)"
    }

    data class InvalidEmailEvent(val id: String?) : PasswordResetEvent(
        name = "invalid_email_entered",
        userId = id
    ) {
        override fun toString(): String = "InvalidEmail(id=$id)"
    }

    data class ResetPasswordLinkSentEvent(val id: String?) : PasswordResetEvent(
        name = "reset_password_link_sent",
        userId = id
    ) {
        override fun toString(): String = "PasswordLinkSent(id=$id)"
    }

    data class ClickResetPasswordEvent(val id: String?) : PasswordResetEvent(
        name = "click_reset_password",
        userId = id
    ) {
        override fun toString(): String = "Reset(id=$id)"
    }
}
