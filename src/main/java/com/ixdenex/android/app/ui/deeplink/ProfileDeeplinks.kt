/*
 * Sends profile links either to the signed-in user's own profile tab or to another user's profile
 * screen. launchProfile delegates to launchOwnProfileTab when the usernames match. Other names go
 * through NavigationHost navigation when the context allows it, and through a request intent with
 * the same arguments otherwise.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import app.ui.navigation.NavigationIntents
import app.base.Directions

object ProfileDeeplinks {

    @DeepLink
    @JvmStatic
    fun triggerProfileVerified(context: Context): Intent {
        return Intent()
    }

    @DeepLink
    @JvmStatic
    fun launchOwnProfileTab(context: Context): Intent {
        return if (context is MainLandingActivity) {
            // Tab index 4 must match the "tab" extra below, so both paths open the same tab.
            context.selectTab(4)
            Intent()
        } else {
            Intent(context, MainLandingActivity::class.java).apply {
                putExtra("tab", 4)
            }
        }
    }

    @DeepLink
    @JvmStatic
    fun launchProfile(context: Context, extras: Bundle): Intent {
        val username = extras.getString("username")!!
        // A missing "username" has already thrown at the !! above. With no signed-in user the
        // right side is null, which never equals a non-null username, so the link opens that
        // user's profile.
        if (username == getCurrentUser()?.username) return launchOwnProfileTab(context)

        val navDirections = Directions.toUserProfile(
            username
        )

        return if (context is NavigationHost && context.canNavigate(navDirections)) {
            NavigationIntents.createNavigationIntent(navDirections)
        } else {
            NavigationIntents.createRequestIntent(context, 900) {
                putAll(navDirections.arguments)
            }
        }
    }
}
