package com.lorsatro.android.core;

import android.util.Log;

/**
 * The SDK's logger: messages go to the platform log, under the caller's tag or "LorsaTro".
 */
public final class CPTLog {

    private static final String DEFAULT_TAG = "LorsaTro";
    private static final CPTLog INSTANCE = new CPTLog();

    private CPTLog() {
    }

    public static CPTLog getLogger() {
        return INSTANCE;
    }

    public void Log(String message) {
        Log(DEFAULT_TAG, message);
    }

    public void Log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
