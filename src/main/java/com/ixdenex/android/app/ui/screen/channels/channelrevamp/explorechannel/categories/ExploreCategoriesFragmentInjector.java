/*
 * Hilt_ExploreCategoriesFragment casts its component object to this type for injection.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories;

public interface ExploreCategoriesFragmentInjector {
    void inject(ExploreCategoriesFragment exploreCategoriesFragment);
}
