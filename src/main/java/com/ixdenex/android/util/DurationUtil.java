package com.ixdenex.android.util;

/**
 * Durations of the older editor's panels.
 */
public final class DurationUtil {

    private DurationUtil() {
    }

    public static double toSeconds(long millis) {
        return millis / 1000.0;
    }
}
