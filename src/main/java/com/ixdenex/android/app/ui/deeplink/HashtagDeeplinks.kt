/*
 * Routes hashtag links either to the favourite-hashtags list or to a single hashtag's screen. Both
 * handlers build the NavDirections first and then check whether the context is a NavigationHost
 * that can navigate there. If it can, they return a navigation intent; if not, they return a
 * request intent carrying the same arguments.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import analytics.Analytics
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.AppEvent
import app.ui.navigation.NavigationIntents
import app.base.Directions

object HashtagDeeplinks {
    @DeepLink
    @JvmStatic
    fun launchFavoriteHashtag(context: Context): Intent {
        val navDirections = Directions.toFavoriteHashtags()
        // The link lists the signed-in user's favourites: the screen reads whose from "username".
        val forCurrentUser: Bundle.() -> Unit = { putString("username", getCurrentUser()?.username) }
        return if (context is NavigationHost && context.canNavigate(navDirections)) {
            NavigationIntents.createNavigationIntent(navDirections, forCurrentUser)
        } else {
            // The same bundle block is reused, so the fallback carries "username" too.
            NavigationIntents.createRequestIntent(context = context, requestId = 701, block = forCurrentUser)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchHashtagDetails(context: Context, extras: Bundle): Intent {
        val hashtag = extras.getString("hashtag")
        // Tracking runs before the branch, so the landing event is recorded whichever intent is
        // returned.
        Analytics.getEventTrackers().track(
            AppEvent.LandingPageEvent.HashtagLandingPageEvent(
                hashtag,
                extras.getString("deep_link_uri")
            )
        )
        val navDirections = Directions.toHashtag(
            hashtag = hashtag,
            source = Source.Hashtag.Deeplink
        )
        return if (context is NavigationHost && context.canNavigate(navDirections)) {
            NavigationIntents.createNavigationIntent(navDirections)
        } else {
            NavigationIntents.createRequestIntent(context, 700) {
                // Copying navDirections.arguments keeps the hashtag and the Deeplink source on the
                // request path.
                putAll(navDirections.arguments)
            }
        }
    }
}
