/*
 * Supplies the fully qualified SpecificCategoryViewModel class name as the string key for that
 * ViewModel.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific;

public final class SpecificCategoryViewModelKey {
    public static String getKey(){
        return "com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific.SpecificCategoryViewModel";
    }
}
