/*
 * Contract that receives a HomeContentFeeds view to fill its injected members.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp;

public interface HomeContentFeedsInjector {
    void injectFeeds(HomeContentFeeds homeContentFeeds);
}
