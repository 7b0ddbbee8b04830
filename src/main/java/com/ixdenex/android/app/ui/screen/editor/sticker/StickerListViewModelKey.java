/*
 * Supplies the StickerListViewModel class name as a key, throwing if it is null.
 */
package com.ixdenex.android.app.ui.screen.editor.sticker;

import dagger.internal.Preconditions;

public final class StickerListViewModelKey implements jq.c_2<String> {
    public static String key() {
        return Preconditions.checkNotNullFromProvides(StickerListViewModelName.name());
    }
}
