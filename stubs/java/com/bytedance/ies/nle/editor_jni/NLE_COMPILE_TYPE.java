// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLE_COMPILE_TYPE {
    COMPILE_TYPE_MP4, COMPILE_TYPE_GIF, COMPILE_TYPE_HIGH_GIF;

    public int swigValue() { return ordinal(); }
    public static NLE_COMPILE_TYPE swigToEnum(int v) { return values()[v]; }
}
