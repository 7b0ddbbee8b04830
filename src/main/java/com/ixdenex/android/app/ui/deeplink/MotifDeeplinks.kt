/*
 * Handles clip-discovery links, both plain and with a search term, in a way that depends on the
 * caller. From MainLandingActivity, each handler starts the editor flow, marks the metadata
 * returned by ucc() as coming from an API deep link and opens SelectVideoActivity on its clips
 * destination. From inside SelectVideoActivity, it instead posts a SearchClipDiscovery event on
 * GlobalEventBus and returns a blank Intent. Any other context gets a blank Intent and nothing
 * else is done.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import analytics.Analytics
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA.Destination
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.component.metrics.events.types.AppEvent
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.mvvm.GlobalEventBus
import app.event.SearchClipDiscovery
import app.ui.navigation.NavigationIntents

object MotifDeeplinks {
    @DeepLink
    @JvmStatic
    fun launchMotif(context: Context, extras: Bundle): Intent {
        // If "deep_link_uri" is absent, !! throws NullPointerException before any branch runs,
        // whatever the context.
        val uri = extras.getString("deep_link_uri")!!
        return when (context) {
            is MainLandingActivity -> {
                NavigationIntents.startEditorFlow(false)
                // This runs after startEditorFlow(false), so it writes to whatever ucc() returns
                // once the flow has been started.
                ucc().metadata().deeplinkSource = Draft.Metadata.DeeplinkSource.API
                Analytics.getEventTrackers().track(
                    AppEvent.LandingPageEvent.ClipDiscoveryLandingPageEvent(
                        uri
                    )
                )
                return Intent(context, SelectVideoActivity::class.java).apply {
                    putExtra(
                        "select_video_initial_destination",
                        Destination.CLIPS
                    )
                }
            }
            is SelectVideoActivity -> {
                Analytics.getEventTrackers().track(
                    AppEvent.LandingPageEvent.ClipDiscoveryLandingPageEvent(
                        uri
                    )
                )
                // This event carries null, where launchMotifSearch carries its search term.
                GlobalEventBus.post(SearchClipDiscovery(null))
                return Intent()
            }
            else -> Intent()
        }
    }

    @DeepLink
    @JvmStatic
    fun launchMotifSearch(context: Context, extras: Bundle): Intent {
        // A missing "term" makes !! throw NullPointerException.
        val term = extras.getString("term")!!
        return when (context) {
            is MainLandingActivity -> {
                NavigationIntents.startEditorFlow(false)
                ucc().metadata().run {
                    deeplinkSource = Draft.Metadata.DeeplinkSource.API
                    // Unlike launchMotif, this branch records no landing event, and the term
                    // travels through the metadata rather than through an intent extra.
                    clipSearchTerms.add(term)
                }
                return Intent(context, SelectVideoActivity::class.java).apply {
                    putExtra(
                        "select_video_initial_destination",
                        Destination.CLIPS
                    )
                }
            }
            is SelectVideoActivity -> {
                GlobalEventBus.post(SearchClipDiscovery(term))
                return Intent()
            }
            else -> Intent()
        }
    }
}
