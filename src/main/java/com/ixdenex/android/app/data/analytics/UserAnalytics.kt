package com.ixdenex.android.app.data.analytics

import analytics.Analytics

/**
 * Events of the older user screens (follower / following / likes lists, account details), sent
 * to the "firebase" tracker as the other named events are.
 */
class UserAnalytics {
    companion object {

        fun trackFollowUser(userId: String?, username: String?, source: String) {
            Analytics.logEvent("follow_user", "owner_id" to userId, "username" to username, "source" to source)
                .track("firebase")
        }

        fun trackFollow(userId: String?, username: String?, source: String) =
            trackFollowUser(userId, username, source)

        fun trackUnfollow(userId: String?, username: String?, source: String) {
            Analytics.logEvent("unfollow_user", "owner_id" to userId, "username" to username, "source" to source)
                .track("firebase")
        }

        fun trackFollowerListView() = ScreenViewAnalytics.logScreenView("Follower List")

        fun trackScreenView() = ScreenViewAnalytics.logScreenView("Following List")

        fun trackProfileChanges(vararg fields: String) {
            Analytics.logEvent("profile_update", "fields" to fields.joinToString(",")).track("firebase")
        }
    }
}
