/*
 * Keeps the AppPreferences given to it, through which the feed's stored settings are read.
 */
package com.ixdenex.android.core.data.prefs;

import com.ixdenex.android.app.util.AppPreferences;

/** The feed's stored preferences. */
public class FeedPrefsDataSource {

    private final AppPreferences prefs;

    public FeedPrefsDataSource(AppPreferences prefs) {
        this.prefs = prefs;
    }
}
