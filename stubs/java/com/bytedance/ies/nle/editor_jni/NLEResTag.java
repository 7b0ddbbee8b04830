// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLEResTag {
    NORMAL, AMAZING;

    public int swigValue() { return ordinal(); }
    public static NLEResTag swigToEnum(int v) { return values()[v]; }
}
