// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLESegmentMVResultInType {
    TYPE_VIDEO, TYPE_IMAGE, TYPE_JSON;

    public int swigValue() { return ordinal(); }
    public static NLESegmentMVResultInType swigToEnum(int v) { return values()[v]; }
}
