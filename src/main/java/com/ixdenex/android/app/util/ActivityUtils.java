package com.ixdenex.android.app.util;

import android.app.Activity;

/**
 * Screen setup shared by the older activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Makes sure what the screen reads from the app's singletons is set up. */
    public static void prepare(Activity activity) {
        AppInitializer.initialize(activity);
    }
}
