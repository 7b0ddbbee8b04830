/*
 * Contract that the fragment component is cast to, so it can inject an EditChannelsFragment.
 */
package com.ixdenex.android.app.ui.screen.channels.edit;

public interface EditChannelsFragmentInjector {
    void inject(EditChannelsFragment editChannelsFragment);
}
