// Stand-in for the Apptimize A/B-testing SDK (com.apptimize is not served): setup keeps the app key; no experiments are ever run.
package com.apptimize;

import android.content.Context;

public final class Apptimize {
    private static String appKey;

    private Apptimize() {
    }

    public static void setup(Context context, String key) {
        appKey = key;
    }
}
