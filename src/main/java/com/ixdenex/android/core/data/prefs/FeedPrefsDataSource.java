package com.ixdenex.android.core.data.prefs;

import com.ixdenex.android.util.PrefsManager;

/** The feed's stored preferences. */
public class FeedPrefsDataSource {

    private final PrefsManager prefs;

    public FeedPrefsDataSource(PrefsManager prefs) {
        this.prefs = prefs;
    }
}
