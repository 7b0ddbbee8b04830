package com.ixdenex.android.app.model.preference;

import android.content.Context;

import com.ixdenex.android.platform.data.landing.source.LandingDataSource;

/**
 * The settings the home screen reads: its background video, as the app's remote config names it.
 */
public class PreferenceStore {

    private final Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    /** The background video's address, or null when none is set. */
    public String getBackgroundVideoUrl() {
        return new LandingDataSource().backgroundVideoUrl();
    }
}
