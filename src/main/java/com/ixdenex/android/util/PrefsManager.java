package com.ixdenex.android.util;

/** The app's stored preferences (one for the app). */
public final class PrefsManager {

    private static final PrefsManager INSTANCE = new PrefsManager();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }
}
