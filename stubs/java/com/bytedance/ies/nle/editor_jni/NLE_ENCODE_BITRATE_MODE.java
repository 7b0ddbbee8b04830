// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLE_ENCODE_BITRATE_MODE {
    ENCODE_BITRATE_ABR, ENCODE_BITRATE_CRF, ENCODE_BITRATE_QP, ENCODE_BITRATE_VBR;

    public int swigValue() { return ordinal(); }
    public static NLE_ENCODE_BITRATE_MODE swigToEnum(int v) { return values()[v]; }
}
