/*
 * Supplies the fully qualified MyChannelViewModel class name as that ViewModel's string key.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel;

public final class MyChannelViewModelKey {
    public static String getKey(){
        return "com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel.MyChannelViewModel";
    }
}
