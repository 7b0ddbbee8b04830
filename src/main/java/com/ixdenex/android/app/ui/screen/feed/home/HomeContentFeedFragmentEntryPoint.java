/*
 * Entry point that injects the members of a HomeContentFeedFragment.
 */
package com.ixdenex.android.app.ui.screen.feed.home;

public interface HomeContentFeedFragmentEntryPoint {

    void injectHomeContentFeedFragment(HomeContentFeedFragment homeContentFeedFragment);
}
