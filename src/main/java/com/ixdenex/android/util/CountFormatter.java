package com.ixdenex.android.util;

import java.util.Locale;

/** A count as a profile shows it: 999, 1.2K, 3.4M. */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static String format(long count) {
        if (count < 1000) return String.valueOf(count);
        if (count < 999950) return String.format(Locale.US, "%.1fK", count / 1000f);
        return String.format(Locale.US, "%.1fM", count / 1000000f);
    }
}
