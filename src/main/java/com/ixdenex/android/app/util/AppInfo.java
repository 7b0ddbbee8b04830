/*
 * Reads the app's package info once into an immutable singleton that holds the name, version and
 * build flavour flags. init must run before getInstance, which returns null until then; later init
 * calls keep the first instance.
 */
package com.ixdenex.android.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.ixdenex.android.R;

public class AppInfo {
    private static AppInfo instance;


    public final boolean isDevOrStaging;
    public final boolean isDevBuild;
    public final String appName;
    public final String packageName;
    public final String versionName;
    public final long versionCode;

    private AppInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appName = context.getString(R.string.app_name);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
            packageName = packageInfo.packageName;
            // isDevBuild comes from the package name, while isDevOrStaging compares the app_name
            // string resource against two exact names.
            isDevBuild = packageName.contains("dev");
            isDevOrStaging = appName.equals("Videoapp-Dev") ||  appName.equals("Videoapp-Staging");
        } else {
            // Reached when the package lookup failed: version and package fall back to null,
            // versionCode to -1 and both flags to false, while appName still comes from resources.
            versionName = null;
            versionCode = -1;
            packageName = null;
            isDevBuild = false;
            isDevOrStaging = false;
        }
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AppInfo(context);
        }
    }
}
