package com.ixdenex.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixdenex.android.Ixdenex;

/**
 * Build settings of the running app that the older screens show.
 */
public final class AppSettings {

    private static AppSettings instance;

    /** The app's version name. */
    public final String version;

    private AppSettings(String version) {
        this.version = version;
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            Context context = Ixdenex.getContext();
            String version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = null;
            }
            instance = new AppSettings(version);
        }
        return instance;
    }
}
