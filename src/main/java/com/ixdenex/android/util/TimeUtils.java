package com.ixdenex.android.util;

/**
 * Time unit conversions of the older editor (its engine counts in microseconds).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static double microsToSeconds(long micros) {
        return micros / 1_000_000.0;
    }
}
