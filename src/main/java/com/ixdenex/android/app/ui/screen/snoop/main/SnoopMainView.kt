/*
 * Declares the challenge screen's callbacks, which combine the entry-list screen's navigation and
 * loading with a feed controller: banner scrolling, selection and display, tab changes, retry,
 * login prompts, the loaded banners and chance multipliers.
 */
package com.ixdenex.android.app.ui.screen.snoop.main

import com.ixdenex.android.api.domain.pojo.ACChallengeInfo
import com.ixdenex.android.app.model.pojo.FeedBanner
import com.ixdenex.android.app.ui.screen.snoop.SnoopEntryListView
import com.ixdenex.android.dvpc.core.SnoopFeedViewController

interface SnoopMainView : SnoopEntryListView, SnoopFeedViewController {
    fun onBannerScrolled(item: FeedBanner, position: Int)

    fun onBannerSelected(item: FeedBanner)

    fun onBannerShown(item: FeedBanner, position: Int)

    fun onFeedUpdated()

    fun onLoadingFinished()

    fun onRetry()

    fun onLoginRequired()

    fun onTabPageChanged(position: Int)

    fun showBanners(models: List<FeedBanner>)

    fun updateChanceMultipliers(challengeInfo: ACChallengeInfo)
}
