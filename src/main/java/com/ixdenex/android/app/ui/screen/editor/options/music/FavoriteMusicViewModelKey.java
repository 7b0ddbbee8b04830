/*
 * Supplies the FavoriteMusicViewModel class name as a key, throwing if it is null.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music;

public final class FavoriteMusicViewModelKey implements jq.c_2<String> {
    public static String key() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(FavoriteMusicViewModelName.name());
    }
}
