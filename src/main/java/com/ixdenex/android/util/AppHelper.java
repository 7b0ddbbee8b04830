package com.ixdenex.android.util;

import android.content.Context;

import com.ixdenex.android.Ixdenex;

/**
 * The running app as the older screens' repositories reach it.
 */
public final class AppHelper {

    private static final AppHelper INSTANCE = new AppHelper();

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    /** The app's preferences, where the older screens keep their flags. */
    public android.content.SharedPreferences getPreferences() {
        return com.ixdenex.android.app.util.AppPreferences.getInstance().getPreferences();
    }

    public Context getContext() {
        return Ixdenex.getContext();
    }
}
