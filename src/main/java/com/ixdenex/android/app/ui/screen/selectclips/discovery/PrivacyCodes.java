/*
 * Three privacy levels, each tied to a fixed int code from 1 to 3 that getValue returns.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery;

public enum PrivacyCodes {
    PRIVATE_CODE(1),
    SHADOW_BANNED_CODE(2),
    PUBLIC_CODE(3);
    
    private final int value;

    private PrivacyCodes(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
