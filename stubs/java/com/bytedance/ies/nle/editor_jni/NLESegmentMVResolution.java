// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLESegmentMVResolution {
    RES_720P, RES_1080P;

    public int swigValue() { return ordinal(); }
    public static NLESegmentMVResolution swigToEnum(int v) { return values()[v]; }
}
