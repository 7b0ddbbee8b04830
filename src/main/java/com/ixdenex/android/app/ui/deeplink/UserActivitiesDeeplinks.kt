/*
 * Maps both the inbox and notifications routes to the same user-activities direction. A navigation
 * intent is returned only when the context is a NavigationHost that reports it can navigate there.
 * Otherwise an empty Intent is returned; the router passes it to navigateToIntent, which finds no
 * action_id extra and uses -1.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import app.base.Directions
import app.ui.navigation.NavigationIntents

object UserActivitiesDeeplinks {
    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_USER_ACTIVITIES)
    @JvmStatic
    fun launchActivityInbox(context: Context): Intent {
        val direction = Directions.toUserActivities()
        return if (context is NavigationHost && context.canNavigate(direction)) {
            NavigationIntents.createNavigationIntent(direction)
        } else {
            Intent()
        }
    }

    @DeepLink(IxdeNexDeeplinkTable.DEEPLINK_USER_NOTIFICATIONS)
    @JvmStatic
    fun launchActivityNotifications(context: Context): Intent {
        val direction = Directions.toUserActivities()
        return if (context is NavigationHost && context.canNavigate(direction)) {
            NavigationIntents.createNavigationIntent(direction)
        } else {
            Intent()
        }
    }

}
