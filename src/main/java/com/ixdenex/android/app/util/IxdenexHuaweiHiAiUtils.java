/*
 * Holds two fixed int sizes, 600 for SUPER_RESOLUTION_WIDTH and 800 for SUPER_RESOLUTION_LENGTH,
 * read through getValue.
 */
package com.ixdenex.android.app.util;

public enum IxdenexHuaweiHiAiUtils {

    SUPER_RESOLUTION_WIDTH(600),
    SUPER_RESOLUTION_LENGTH(800);

    private final int value;

    IxdenexHuaweiHiAiUtils(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
