/*
 * Contract that the fragment component is cast to, so it can inject a CreateChannelFragment.
 */
package com.ixdenex.android.app.ui.screen.channels.create;

public interface CreateChannelFragmentInjector {
    void inject(CreateChannelFragment createChannelFragment);
}
