/*
 * Records a bottom banner ad click for the clicked video, then opens the ad target in the web
 * view.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import app.base.Directions

internal class NavigateToVideoAction(private val action: FeedAction) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        Analytics.getEventTrackers().track(
            VideoFeedEvent.BannerAdEvent.BottomAdClickEvent(
                (action as FeedAction.AdsClicked).data.videoId,
                action.ads
            )
        )
        // The event is tracked before navigation, so the click is logged even if navigate throws;
        // action is already smart-cast to AdsClicked here.
        controller.navigate(Directions.toWebView("", (action).ads))
    }
}
