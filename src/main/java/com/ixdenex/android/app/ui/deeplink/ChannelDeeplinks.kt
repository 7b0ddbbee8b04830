/*
 * Maps channel and post deep links to Intents. Each handler reads its ids from the extras and
 * returns an empty Intent when one is absent. It then builds a channel-detail direction and
 * returns a navigation intent when the context is a NavigationHost that can navigate there.
 * Otherwise it returns a request intent with code 800 that carries the direction's arguments and
 * the Deeplink source.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import analytics.Analytics
import app.base.Directions
import app.ui.navigation.NavigationIntents
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.channels.main.ChannelPagerAdapter
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.AppEvent

object ChannelDeeplinks {

    @DeepLink(
        Route.Channel.Base,
        Route.Channel.Universal,
        Route.Channel.Short,
        Route.Channel.ChannelCustomDynamic,
    )
    @JvmStatic
    fun launchChannelDetails(
        context: Context,
        extras: Bundle
    ): Intent {
        // Check if hash_id exists
        val hashId = extras.getString("hash_id") ?: return Intent()
        // With no tab extra, the channel opens on the LOMOTIFS tab.
        val tab = extras.getString("tab") ?: ChannelPagerAdapter.ChannelTab.LOMOTIFS.tag

        // track landing page
        Analytics.getEventTrackers()
            .track(
                AppEvent.LandingPageEvent.ChannelLandingPageEvent(
                    channelId = hashId,
                    deeplinkUrl = extras.getString("deep_link_uri")
                )
            )

        // Directions
        val direction = Directions.toChannelDetail(
            hashId,
            tab = tab
        )
        // A plain Context, or a host that refuses the direction, falls through to the request
        // intent, which must carry the direction's arguments itself.
        return if ((context as? NavigationHost)?.canNavigate(direction) == true) {
            NavigationIntents.createNavigationIntent(direction) {
                putParcelable("source", Source.Deeplink)
            }
        } else {
            NavigationIntents.createRequestIntent(context, 800) {
                putParcelable("source", Source.Deeplink)
                putAll(direction.arguments)
            }
        }
    }

    @DeepLink(
        Route.POST_DETAILS_URI,
    )
    @JvmStatic
    fun launchPostDetails(
        context: Context,
        extras: Bundle
    ): Intent {
        // Check if hashId and id exist
        val hashId = extras.getString("hashId") ?: return Intent()
        // Post links use the keys hashId and id, not hash_id, record no landing-page event, and
        // pass the post id as the second argument of the channel direction.
        val id = extras.getString("id") ?: return Intent()

        // Directions
        val direction = Directions.toChannelDetail(
            hashId,
            id
        )
        return if ((context as? NavigationHost)?.canNavigate(direction) == true) {
            NavigationIntents.createNavigationIntent(direction) {
                putParcelable("source", Source.Deeplink)
            }
        } else {
            NavigationIntents.createRequestIntent(context, 800) {
                putParcelable("source", Source.Deeplink)
                putAll(direction.arguments)
            }
        }
    }
}
