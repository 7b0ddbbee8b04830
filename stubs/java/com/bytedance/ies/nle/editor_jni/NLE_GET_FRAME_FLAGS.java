// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLE_GET_FRAME_FLAGS {
    GET_FRAMES_MODE_NORMAL, GET_FRAMES_MODE_NOEFFECT;

    public int swigValue() { return ordinal(); }
    public static NLE_GET_FRAME_FLAGS swigToEnum(int v) { return values()[v]; }
}
