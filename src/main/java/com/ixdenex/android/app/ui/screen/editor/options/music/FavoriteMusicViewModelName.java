package com.ixdenex.android.app.ui.screen.editor.options.music;

/**
 * Returns the fully qualified FavoriteMusicViewModel class name as a fixed string.
 */
public final class FavoriteMusicViewModelName {
    public static String name() {
        return "com.ixdenex.android.app.ui.screen.editor.options.music.FavoriteMusicViewModel";
    }
}
