/*
 * Pushes account, profile and permission state to user-property trackers, and one login-required
 * event, through the shared Analytics object. Every call names its targets explicitly
 * (amplitudeTracker, moEngageTracker or both), so the same fact can go out under different keys
 * per tracker. The functions hold no state of their own and can be called in any order. Each one
 * reads its inputs at call time, such as the current login flag, locale and app version.
 */
package analytics3

import analytics.Analytics
import com.ixdenex.android.app.data.analytics.logEvent
import app.analytics3.AnalyticsTracker
import app.util2.toCountryCode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import java.util.Locale

abstract class AnalyticsEvents {

    companion object {

        /**
         * Shared by trackLoggedIn and trackLoggedOut so both write the same "Logged In" key, and
         * only to amplitudeTracker.
         */
        private fun trackLoginState(loggedIn: Boolean) {
            Analytics.getUserPropertiesTrackers().logAttribute(
                "Logged In" to loggedIn,
                AnalyticsTracker.amplitudeTracker
            )
        }

        fun trackLoggedIn() {
            trackLoginState(loggedIn = true)
        }

        fun trackLoggedOut() {
            trackLoginState(loggedIn = false)
        }

        /** A signed-out user tried something that needs an account (the older screens' prompt). */
        fun trackLoginRequired() {
            // Sent only to the tracker named "firebase", not to the user-property trackers used
            // elsewhere here.
            Analytics.logEvent("login_required").track("firebase")
        }

        fun trackAccountProperties() {
            // Read once so both tracker maps below carry the same login value even if the state
            // changes mid-call.
            val isUserLoggedIn = isUserLoggedIn()
            with(Analytics) {
                getUserPropertiesTrackers().logAttributes(
                    mapOf(
                        "Amplitude ID" to getAgent().getDeviceId(),
                        "Logged In" to isUserLoggedIn,
                        "Current App Store Version" to AppInfo.getInstance().versionName
                    ), AnalyticsTracker.amplitudeTracker
                )

                // The second map omits the device ID and adds locale fields. The language is the
                // display name in the default locale, while the country goes through
                // toCountryCode.
                getUserPropertiesTrackers().logAttributes(
                    mapOf(
                        "Logged In" to isUserLoggedIn,
                        "Current App Store Version" to AppInfo.getInstance().versionName,
                        "Language" to Locale.getDefault().displayLanguage,
                        "Country" to Locale.getDefault().toCountryCode(),
                    ),
                    AnalyticsTracker.moEngageTracker
                )
            }
        }

        fun trackUserProfile(user: User?) {
            // Nothing is sent when the user or its id is null; the id itself is never logged, it
            // only gates the call.
            user?.id?.let {
                with(Analytics) {
                    getUserPropertiesTrackers().logAttributes(
                        mapOf(
                            "Username" to user.username,
                            "Email" to user.email,
                            "Followers count" to user.followersCount,
                            "Following count" to user.followingCount
                        ), AnalyticsTracker.amplitudeTracker
                    )

                    getUserPropertiesTrackers().logAttributes(
                        mapOf(
                            "Username" to user.username,
                            "Followers count" to user.followersCount,
                            "Following count" to user.followingCount,
                            "Country" to user.country,
                            "email" to user.email,
                            "gender" to user.gender,
                            "birthday" to user.birthday,
                            "display_name" to user.name
                        ),
                        AnalyticsTracker.moEngageTracker
                    )

                    // Any Throwable from converting the coordinates or setting the location is
                    // recorded to Crashlytics instead of propagating, so the attributes logged
                    // above stay sent and callers see no exception.
                    try {
                        getAgent().setLocation(user.longitude?.toDouble(), user.latitude?.toDouble())
                    } catch (e: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }

        fun trackProfileUpdate(user: MutableUser?) {
            // A null user sends nothing.
            user?.run {
                trackOptionalAttribute("email", email)
                trackOptionalAttribute("display_name", name)
                trackOptionalAttribute("Username", username)
                trackOptionalAttribute("birthday", birthday)
            }
        }

        fun trackGender(gender: String?) {
            Analytics.getUserPropertiesTrackers().logAttribute(
                "Gender" to gender,
                AnalyticsTracker.amplitudeTracker
            )
        }

        fun trackCameraAccess(enabled: Boolean) {
            Analytics.getUserPropertiesTrackers().logAttributes(
                mapOf(
                    "Camera Access Enabled" to enabled
                ), AnalyticsTracker.amplitudeTracker, AnalyticsTracker.moEngageTracker
            )
        }

        /**
         * Skips null and empty strings, so for example an email of "" sends no "email" attribute;
         * only moEngageTracker receives these.
         */
        private fun trackOptionalAttribute(key: String, value: String?) {
            if (value.isNullOrEmpty().not()) {
                Analytics.getUserPropertiesTrackers().logAttribute(
                    key to value,
                    AnalyticsTracker.moEngageTracker
                )
            }
        }

        fun trackLinkedAccount(method: AuthMethod, isLinked: Boolean) {
            // Capitalises only the first character of the tag, so a tag of "email" gives the key
            // "Linked to Email".
            val methodTag = method.tag.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            Analytics.getUserPropertiesTrackers().logAttributes(
                mapOf(
                    "Linked to $methodTag" to isLinked
                ), AnalyticsTracker.amplitudeTracker, AnalyticsTracker.moEngageTracker
            )
        }
    }
}
