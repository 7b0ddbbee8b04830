package com.ixdenex.android.core.repository.preference;

import android.text.TextUtils;

import com.ixdenex.android.app.util.AppPreferences;

/** The signed-in user as the app's preferences keep it: the session token and the user's id. */
public class PreferenceUserStore {

    private final AppPreferences preferences;

    public PreferenceUserStore(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(preferences.getPreferences().getString("user_token", null));
    }

    public String getUserId() {
        return preferences.getPreferences().getString("pref_user_id", null);
    }
}
