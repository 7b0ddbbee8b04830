// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLEWaterMarkPosition {
    TL, TR, BL, BR, TL_BR;

    public int swigValue() { return ordinal(); }
    public static NLEWaterMarkPosition swigToEnum(int v) { return values()[v]; }
}
