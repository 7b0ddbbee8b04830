/*
 * Exposes the SpecificCategoryViewModel key through Dagger's checkNotNullFromProvides, which
 * throws NullPointerException instead of returning a null key.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class SpecificCategoryViewModelKeyProvider implements ClassKeyProvider<String> {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(SpecificCategoryViewModelKey.getKey());
    }
}
