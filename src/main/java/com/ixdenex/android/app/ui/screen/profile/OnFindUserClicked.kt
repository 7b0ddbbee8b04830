/*
 * Handles the find-user click: records a find-friends analytics event, then routes to find-user
 * through the activity's navigation controller.
 */
package com.ixdenex.android.app.ui.screen.profile

import analytics.Analytics
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import app.analytics.events.ProfileEvent

internal class OnFindUserClicked(private val fragment: UserProfileFragment) : () -> Unit {
    override fun invoke() {
        Analytics.getEventTrackers().track(ProfileEvent.FindFriendsEvent)
        // Tracking runs before navigation is attempted.
        fragment.doWithActivityNavController(onActivityIsHasNavController = NavigateToFindUser)
    }
}
