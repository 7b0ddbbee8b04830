// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLE_ENCODE_PROFILE {
    ENCODE_PROFILE_UNKNOWN, ENCODE_PROFILE_BASELINE, ENCODE_PROFILE_MAIN, ENCODE_PROFILE_HIGH;

    public int swigValue() { return ordinal(); }
    public static NLE_ENCODE_PROFILE swigToEnum(int v) { return values()[v]; }
}
