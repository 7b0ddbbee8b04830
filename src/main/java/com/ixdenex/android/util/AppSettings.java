package com.ixdenex.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.core.ExportConfig;

import java.io.File;
import java.util.Locale;

/**
 * Build settings of the running app that the older screens show, and the folders they work in.
 */
public final class AppSettings {

    private static AppSettings instance;

    /** The app's version name. */
    public final String version;

    /** Where the older screens save their projects (one file each) and write their exports. */
    public final String projectDirectory;
    public final String outputDirectory;
    public final ExportConfig exportConfig;

    /** The region a project without one is made for: the device's country. */
    public final String defaultRegion = Locale.getDefault().getCountry();

    /** Whether the app is a debuggable build (older screens then show raw error texts). */
    public final boolean debug;

    private AppSettings(String version, boolean debug, String projectDirectory, String outputDirectory) {
        this.version = version;
        this.debug = debug;
        this.projectDirectory = projectDirectory;
        this.outputDirectory = outputDirectory;
        this.exportConfig = new ExportConfig(outputDirectory);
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
            boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            instance = new AppSettings(version, debug, new File(context.getFilesDir(), "projects").getPath(),
                    new File(context.getFilesDir(), "exports").getPath());
        }
        return instance;
    }
}
