package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific;

import providers.ClassKeyProvider;
import providers.ViewModelKeys;

/**
 * Returns SpecificCategoryViewModelKey's literal after a ViewModelKeys.checkNotNull call.
 */
public final class SpecificCategoryViewModelKeyProvider implements ClassKeyProvider<String> {
    public static String getKey() {
        return ViewModelKeys.checkNotNull(SpecificCategoryViewModelKey.getKey());
    }
}
