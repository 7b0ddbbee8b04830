package com.ixdenex.android.app.ui.screen.editor.sticker;

/**
 * Returns the fully qualified StickerListViewModel class name as a fixed string.
 */
public final class StickerListViewModelName {
    public static String name() {
        return "com.ixdenex.android.app.ui.screen.editor.sticker.StickerListViewModel";
    }
}
