package com.ixdenex.android.app.model.util;

import com.ixdenex.android.app.model.pojo.Media;

/**
 * Comparisons of the app's models.
 */
public final class ModelUtils {

    private static final ModelUtils INSTANCE = new ModelUtils();

    public static ModelUtils getInstance() {
        return INSTANCE;
    }

    /** Whether the two are the same song (same id). */
    public boolean isSameMedia(Media a, Media b) {
        return a != null && b != null && a.id != null && a.id.equals(b.id);
    }
}
