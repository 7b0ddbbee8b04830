package com.ixdenex.android.app.util;

import android.content.Context;

/**
 * Sets up what the older screens read from process-wide singletons (the preferences) when the
 * Application has not done so yet.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void initialize(Context context) {
        AppPreferences.init(context.getApplicationContext());
    }
}
