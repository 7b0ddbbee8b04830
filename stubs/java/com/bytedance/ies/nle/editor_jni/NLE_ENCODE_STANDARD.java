// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLE_ENCODE_STANDARD {
    ENCODE_STANDARD_H264, ENCODE_STANDARD_ByteVC1, ENCODE_STANDARD_MPEG4;

    public int swigValue() { return ordinal(); }
    public static NLE_ENCODE_STANDARD swigToEnum(int v) { return values()[v]; }
}
