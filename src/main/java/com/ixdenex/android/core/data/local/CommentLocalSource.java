package com.ixdenex.android.core.data.local;

import com.ixdenex.android.app.util.AppPreferences;

/** The app's stored preferences as the comments screen's local stores read them. */
public class CommentLocalSource {

    private final AppPreferences preferences;

    public CommentLocalSource(AppPreferences preferences) {
        this.preferences = preferences;
    }
}
