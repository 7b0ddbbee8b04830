/*
 * Keeps one handle to the app's default SharedPreferences behind a singleton. init must run first:
 * before it, getInstance returns null, so the static getSharedPreferences and getEditor throw
 * NullPointerException.
 */
package com.ixdenex.android.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private static AppPreferences instance;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public static SharedPreferences getSharedPreferences() {
        return getInstance().getPreferences();
    }

    public SharedPreferences.Editor newEditor() {
        // Each call returns a new editor, and its changes are kept only after the caller calls
        // apply or commit.
        return preferences.edit();
    }

    public static SharedPreferences.Editor getEditor() {
        return getInstance().newEditor();
    }
}
