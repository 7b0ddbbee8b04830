/*
 * Passes the install id and the signed-in user's id to each analytics platform reached through
 * Metrics. Each object decides on its own what a null id means: some skip the call, some pass null
 * through, some write an empty string, and the Branch one logs out. Nothing is stored here, so
 * every call goes straight to the platform object held by the given Metrics.
 */
package com.ixdenex.android.component.metrics

/**
 * One platform of [Metrics] that takes the user's ids; [UserIdentityHandlerGroup] lists them.
 * identify gets the id that aliases this install, setUserId the signed-in user's id.
 */
sealed class UserIdentityHandler {

    abstract fun identify(metrics: Metrics, id: String?)

    abstract fun setUserId(metrics: Metrics, id: String?)

    object AmplitudeIdentityHandler : UserIdentityHandler() {
        override fun identify(metrics: Metrics, id: String?) {
            // A null id makes no call, so any device id set earlier stays in place.
            if (id != null) metrics.amplitude.setDeviceId(id)
        }

        override fun setUserId(metrics: Metrics, id: String?) {
            metrics.amplitude.setUserId(id)
        }
    }

    object FirebaseIdentityHandler : UserIdentityHandler() {
        override fun identify(metrics: Metrics, id: String?) {
            // The install id goes in as a user property named "guid", not as the user id, and a
            // null is passed on as it is.
            metrics.firebase.setUserProperty("guid", id)
        }

        override fun setUserId(metrics: Metrics, id: String?) {
            metrics.firebase.setUserId(id)
        }
    }

    object MixpanelIdentityHandler : UserIdentityHandler() {
        override fun identify(metrics: Metrics, id: String?) {
            if (id != null) metrics.mixpanel.alias(id, null)
        }

        override fun setUserId(metrics: Metrics, id: String?) {
            if (id != null) metrics.mixpanel.identify(id)
        }
    }

    object BranchIdentityHandler : UserIdentityHandler() {
        override fun identify(metrics: Metrics, id: String?) {
            // A null id is written as an empty string under "guid" rather than leaving the key
            // out.
            metrics.branch.setRequestMetadata("guid", id.orEmpty())
        }

        override fun setUserId(metrics: Metrics, id: String?) {
            // A null id clears the identity with logout instead of setting one.
            if (id != null) metrics.branch.setIdentity(id) else metrics.branch.logout()
        }
    }

    object CrashlyticsIdentityHandler : UserIdentityHandler() {
        override fun identify(metrics: Metrics, id: String?) {
            metrics.crashlytics.setCustomKey("guid", id.orEmpty())
        }

        override fun setUserId(metrics: Metrics, id: String?) {
            // A null id is sent as an empty string, since orEmpty never yields null.
            metrics.crashlytics.setUserId(id.orEmpty())
        }
    }
}
