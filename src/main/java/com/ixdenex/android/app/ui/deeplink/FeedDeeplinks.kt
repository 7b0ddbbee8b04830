/*
 * Turns incoming feed deep links into navigation intents: each handler picks a FeedType and a feed
 * destination from Directions and passes them to NavigationIntents.createNavigationIntent. Every
 * handler writes the feed type as an Int ordinal under "feed_type", and most also write an
 * identifier under "content", so the receiving screen must read those two keys. launchFeed alone
 * depends on the calling context, tracks a landing event and adds a "source" value, and
 * launchFeatureFeed alone targets the home feed destination.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import analytics.Analytics
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.component.metrics.events.types.AppEvent
import com.ixdenex.android.domain.entity.social.feed.FeedType
import app.ui.navigation.NavigationIntents
import app.base.Directions

object FeedDeeplinks {
    @DeepLink
    @JvmStatic
    fun launchChannelFeed(context: Context, extras: Bundle): Intent {
        // A missing "id" extra gives null, and that null is still written under "content"; nothing
        // here rejects it.
        val id = extras.getString("id")
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            // Ordinal encoding ties the stored Int to FeedType's declaration order, so reordering
            // or inserting constants changes what every intent built this way means.
            putInt("feed_type", FeedType.UGCHANNEL.ordinal)
            putString("content", id)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchClipFeed(context: Context, extras: Bundle): Intent {
        val id = extras.getString("id")
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            putInt("feed_type", FeedType.CLIP_DETAIL.ordinal)
            putString("content", id)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchFeatureFeed(context: Context): Intent {
        return NavigationIntents.createNavigationIntent(
            Directions.toHomeFeed()
        ) {
            putInt("feed_type", FeedType.FEATURED.ordinal)
            // With no signed-in user the safe call gives null, and the feed receives a null
            // "content".
            putString("content", getCurrentUser()?.username)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchFeed(context: Context, extras: Bundle): Intent {
        val id = extras.getString("id")
        // Outside MainLandingActivity the link ends here with a blank Intent, before tracking, so
        // no landing event is recorded for it.
        if (context !is MainLandingActivity) {
            return Intent()
        }
        Analytics.getEventTrackers().track(
            AppEvent.LandingPageEvent.FeedLandingPageEvent(
                id,
                extras.getString("deep_link_uri")
            )
        )
        // containsKey checks presence only: an "is-banner-deeplink" extra with any value, even
        // false, selects "discovery", and only its absence gives "deeplink".
        val request =
            if (extras.containsKey("is-banner-deeplink")) "discovery" else "deeplink"
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            putString("source", request)
            putInt("feed_type", FeedType.DEEPLINK.ordinal)
            putString("content", id)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchFollowingFeed(context: Context): Intent {
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            putInt("feed_type", FeedType.FOLLOWING.ordinal)
            putString("content", getCurrentUser()?.username)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchHashtagFeed(context: Context, extras: Bundle): Intent {
        val hashtag = extras.getString("hashtag")
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            putInt("feed_type", FeedType.TOP_HASHTAG.ordinal)
            putString("content", hashtag)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchLeaderboardFeed(context: Context): Intent {
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            // The leaderboard feed needs no identifier, so no "content" is written.
            putInt("feed_type", FeedType.LEADERBOARD.ordinal)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchMusicFeed(context: Context, extras: Bundle): Intent {
        val id = extras.getString("id")
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            putInt("feed_type", FeedType.SONG_DETAILS.ordinal)
            putString("content", id)
        }
    }

    @DeepLink
    @JvmStatic
    fun launchProfileFeed(context: Context, extras: Bundle): Intent {
        val username = extras.getString("username")
        return NavigationIntents.createNavigationIntent(
            Directions.toFeed()
        ) {
            putInt("feed_type", FeedType.PROFILE.ordinal)
            putString("content", username)
        }
    }
}
