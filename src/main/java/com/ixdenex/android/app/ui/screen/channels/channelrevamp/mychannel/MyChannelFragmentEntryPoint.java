/*
 * Component contract whose single method injects the members of a MyChannelFragment.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel;

public interface MyChannelFragmentEntryPoint {
    void injectMyChannelFragment(MyChannelFragment fragment);
}
