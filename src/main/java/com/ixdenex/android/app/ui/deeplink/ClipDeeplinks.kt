/*
 * Maps clip deep links to clip-detail navigation intents tagged with the Deeplink source. Both
 * handlers take the clip id from id, then from clip_id, and return an empty Intent when neither
 * exists. Unlike the channel links, they never check whether the context can navigate.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import analytics.Analytics
import app.base.Directions
import app.ui.navigation.NavigationIntents
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip.ClipDetailAction
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.AppEvent

object ClipDeeplinks {

    @DeepLink(
        Route.Clip.Base,
        Route.Clip.Universal,
        Route.Clip.Short,
        Route.Clip.ClipCustomDynamic,
    )
    @JvmStatic
    fun launchClipDetails(context: Context, extras: Bundle): Intent {
        // For example, a link carrying only clip_id=42 still resolves to clip 42, while id wins
        // when both keys are present.
        val clipId = extras.getString("id")
            ?: extras.getString("clip_id")
            ?: return Intent()

        // track landing page
        Analytics.getEventTrackers()
            .track(
                AppEvent.LandingPageEvent.ClipDetailLandingPageEvent(
                    clipId = clipId,
                    deeplinkUrl = extras.getString("deep_link_uri")
                )
            )

        // Directions
        val direction = Directions.toClipDetail(clipId)
        return NavigationIntents.createNavigationIntent(direction) {
            putParcelable("source", Source.Deeplink)
        }
    }

    @DeepLink(Route.Clip.Feed)
    @JvmStatic
    fun launchClipFeed(context: Context, extras: Bundle): Intent {
        // The feed variant records no landing event and adds OPEN_FEED as the action, so the clip
        // screen receives that action along with the id.
        val clipId = extras.getString("id")
            ?: extras.getString("clip_id")
            ?: return Intent()

        // Directions
        val direction = Directions.toClipDetail(clipId)
        return NavigationIntents.createNavigationIntent(direction) {
            putParcelable("source", Source.Deeplink)
            putSerializable("action", ClipDetailAction.OPEN_FEED)
        }
    }
}
