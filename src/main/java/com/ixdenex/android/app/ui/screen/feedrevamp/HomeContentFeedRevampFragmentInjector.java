/*
 * Contract that receives a HomeContentFeedRevampFragment to fill its injected members.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp;

public interface HomeContentFeedRevampFragmentInjector {
    void injectFragment(HomeContentFeedRevampFragment homeContentFeedRevampFragment);
}
