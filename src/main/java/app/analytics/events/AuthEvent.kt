/*
 * Defines the authentication analytics events, each a fixed event name plus the tracker classes it
 * goes to and, for most, a map of string properties. Simple events override only trackers and
 * properties. SignUp and SuccessfullySignedUp override subEvents instead and build one
 * withTrackers entry per group of trackers, so each group can get different properties or a
 * different event name. Each properties map is a stored value, built once when the event is
 * constructed. Each trackers set is a getter that builds a new set on every access.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.analytics.EventTracker.TrackerRegistry
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import kotlin.reflect.KClass

sealed class AuthEvent(name: String) : TrackingEvent(name) {

    /**
     * The source goes in as source?.name, so a null source is sent as a null property value rather
     * than being left out of the map.
     */
    data class LogIn(val method: AuthMethod, val source: Source?) : AuthEvent("log_in") {
        override val properties: Map<String, String?> = mapOf(
            "method" to method.tag,
            "source" to source?.name
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    /**
     * The fields are private but still take part in the data class's equals, hashCode and
     * toString.
     */
    data class SuccessfullyLoggedIn(
        private val accountType: AuthMethod,
        private val source: Source?
    ) : AuthEvent("successfully_logged_in") {
        /**
         * The source is converted with getSourceName() here, not with source?.name as in LogIn, so
         * the same Source can be reported with a different value in this event.
         */
        override val properties: Map<String, String?> = mapOf(
            "method" to accountType.tag,
            "source" to source.getSourceName()
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    /**
     * If the caller omits the argument, source is Others rather than null; an explicit null can
     * still be passed.
     */
    data class SignUpScreen(val source: Source? = Source.SignUpEntry.Others) :
        AuthEvent("sign_up_screen") {
        override val properties: Map<String, String?> = mapOf(
            "source" to source.getSourceName()
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    data class LogInScreen(val source: Source? = Source.SignUpEntry.Others) :
        AuthEvent("log_in_screen") {
        override val properties: Map<String, String?> = mapOf(
            "source" to source.getSourceName()
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.moEngage, TrackerRegistry.amplitude)
    }

    data class SignUp(val method: AuthMethod, val source: Source?) : AuthEvent("sign_up") {
        /**
         * Amplitude and MoEngage share one entry with method and source. Branch gets a separately
         * named event, signup_click, that carries only the method.
         */
        override val subEvents: List<TrackingEvent>
            get() = listOf(
                withTrackers(
                    setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage),
                    properties = mapOf(
                        "method" to method.tag,
                        "source" to source?.name
                    )
                ),
                withTrackers(
                    setOf(TrackerRegistry.branch),
                    name = "signup_click",
                    properties = mapOf("method" to method.tag)
                )
            )
    }

    data class SuccessfullySignedUp(
        val accountType: AuthMethod,
        val source: Source?,
        val email: String?
    ) : AuthEvent("successfully_signed_up") {
        /**
         * There are three separate entries. Amplitude gets only the method. MoEngage also gets the
         * source through getSourceName(). Branch gets the event renamed to signup_complete, with
         * the submitted email added.
         */
        override val subEvents: List<TrackingEvent>
            get() = listOf(
                withTrackers(
                    setOf(TrackerRegistry.amplitude),
                    properties = mapOf("method" to accountType.tag)
                ),
                withTrackers(
                    setOf(TrackerRegistry.moEngage),
                    properties = mapOf(
                        "method" to accountType.tag,
                        "source" to source.getSourceName()
                    )
                ),
                withTrackers(
                    setOf(TrackerRegistry.branch),
                    name = "signup_complete",
                    mapOf(
                        "method" to accountType.tag,
                        "submitted_email" to email
                    )
                )
            )
    }

    /**
     * The method is carried in the event name, built from its tag, not in a property, so every
     * auth method produces a distinct event name.
     */
    data class ConnectWith(val socialMedia: AuthMethod) :
        AuthEvent("connect_with_${socialMedia.tag}") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                TrackerRegistry.amplitude,
                TrackerRegistry.firebase,
                TrackerRegistry.moEngage
            )
    }

    /**
     * The name is used exactly as written, with a space and capitals, unlike the snake_case names
     * of the other events.
     */
    object LogOutEvent : AuthEvent("Log Out") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude)
    }

    data class ChangeEmailAddress(private val email: String?, private val userId: String?) :
        AuthEvent("change_email_address") {
        /**
         * Both values may be null, and a null is put into the map as is.
         */
        override val properties: Map<String, String?> = mapOf(
            "email" to email,
            "user_id" to userId
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                TrackerRegistry.amplitude,
                TrackerRegistry.firebase
            )
    }

    data class ResendEmailVerification(private val email: String?, private val userId: String?) :
        AuthEvent("resend_verification_email") {
        override val properties: Map<String, String?> = mapOf(
            "email" to email,
            "user_id" to userId
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                TrackerRegistry.amplitude,
                TrackerRegistry.firebase
            )
    }

    // List of events without properties
    object SkipSignUpEvent : AuthEvent("skip_signup") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.moEngage)
    }

    object CloseLogInEvent : AuthEvent("close_log_in") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    object CloseSignUpEvent : AuthEvent("close_sign_up") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    object LogInConfirmEmailPageEvent : AuthEvent("log_in_confirm_email_page") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    object SignUpConfirmEmailPageEvent :
        AuthEvent("sign_up_confirm_email_page") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    object SignUpCreateAccountEvent : AuthEvent("signup_create_account") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    object SignUpAgeCollectPageEvent : AuthEvent("signup_age_collect_page") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(TrackerRegistry.amplitude, TrackerRegistry.moEngage)
    }

    data class SignUpFail(
        private val source: Source? = null,
        private val reason: Type.SignUpFailReason? = null
    ) : AuthEvent("signup_fail") {
        override val properties: Map<String, String?> = mapOf(
            "source" to source?.name,
            "reason" to reason?.name
        )

        /**
         * Uses the shared amplitudeAndMoEngage set from TrackerRegistry instead of building the
         * pair with setOf, as the events above do.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = TrackerRegistry.amplitudeAndMoEngage
    }

    data class ConfirmOnboardingInterest(private val categories: String? = null) : AuthEvent("confirm_onboarding_interest") {
        override val properties: Map<String, String?> = mapOf(
            "interest" to categories
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = TrackerRegistry.amplitudeAndMoEngage
    }
}
