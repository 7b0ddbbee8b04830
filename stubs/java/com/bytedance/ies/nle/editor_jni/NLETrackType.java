// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLETrackType {
    NONE, AUDIO, VIDEO, STICKER, EFFECT, FILTER, MV;

    public int swigValue() { return ordinal(); }
    public static NLETrackType swigToEnum(int v) { return values()[v]; }
}
