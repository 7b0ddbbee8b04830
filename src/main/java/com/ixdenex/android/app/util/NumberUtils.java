package com.ixdenex.android.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixdenex.android.app.util.Dimension;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class NumberUtils {
    /**
     * Keys are sorted thresholds, so floorEntry picks the largest suffix that is not above the
     * value.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        SUFFIXES.put(1_000L, "k");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "B");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Scale a value according to the screen density.
     * @param value The value to be scaled.
     * @param c {@link Context} to retrieve screen density from.
     * @return the value scaled according to density.
     */
    public static float scaleByDensity(float value, Context c) {
        // DENSITY_DEFAULT is 160 dpi, so at 480 dpi a value of 10 becomes 30.
        float density = c.getResources().getDisplayMetrics().densityDpi;
        return value * (density / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Formats <code>value</code> to the largest possible compact form with one decimal place.
     * @param value The value to be converted.
     * @return A formatted <code>value</code> into compact form (e.g. 1.0M, 1.5k).
     */
    public static String formatCompact(long value) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is moved up by one first.
        // Negative input is formatted as its magnitude with a leading minus sign.
        if (value == Long.MIN_VALUE) {
            return formatCompact(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + formatCompact(-value);
        }
        if (value < 1000) {
            return Long.toString(value); //deal with easy case
        }

        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // The result is truncated, not rounded: 1_500_000 / 100_000 = 15 gives "1.5M", 1_999 / 100
        // = 19 gives "1.9k", and 999_999 gives "999.9k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // Dividing by 10d always keeps one decimal: 20 gives "2.0".
        return (truncated / 10d) + suffix;
    }

    /**
     * Formats <code>value</code> to the largest possible compact form, keeping a decimal only
     * when the number part is below 10 and not whole.
     * @param value The value to be converted.
     * @return A formatted <code>value</code> into compact form (e.g. 1.3M, 430k).
     */
    public static String formatCompactWithDecimal(long value) {
        if (value == Long.MIN_VALUE) {
            return formatCompactWithDecimal(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + formatCompactWithDecimal(-value);
        }
        if (value < 1000) {
            return Long.toString(value); //deal with easy case
        }

        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // 1_300_000 gives 13 and "1.3M". 2_000 gives 20, a whole number, and "2k". 430_000 gives
        // 4300 and "430k". 15_500 gives 155, which is at least 100, and "15k".
        boolean hasDecimal = (truncated < 100) && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Proportionally scale dimensions to screen size
     * @param originalScreenWidth Used to calculate ratio
     * @param newScreenWidth Used to calculate ratio
     * @param target Target dimensions to resize
     * @return {@link Dimension} of the target after resizing
     */
    public static Dimension scaleDimension(int originalScreenWidth, int newScreenWidth, Dimension target) {
        // Width should always scale evenly
        final float widthRatio = (float) newScreenWidth / originalScreenWidth;
        // Both ratios come from widths, so the target keeps its aspect ratio. For example, going
        // from 1080 to 720 turns 1080x1920 into 720x1280. originalScreenWidth must not be zero.
        final float heightRatio = (float) newScreenWidth / originalScreenWidth;
        int width = Math.round(target.getWidth() * widthRatio);
        // Height should retain the ratio
        int height = Math.round(target.getHeight() * heightRatio);
        return new Dimension(width, height);
    }
}
