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

    public Context getContext() {
        return Ixdenex.getContext();
    }
}
