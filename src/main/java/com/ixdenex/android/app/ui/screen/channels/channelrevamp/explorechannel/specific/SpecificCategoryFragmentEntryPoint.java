/*
 * Component contract whose single method injects the members of a SpecificCategoryFragment.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific;

public interface SpecificCategoryFragmentEntryPoint {
    void injectSpecificCategoryFragment(SpecificCategoryFragment fragment);
}
