// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLEPlayerState {
    IDLE, PREPARED, STARTED, PAUSED, SEEKING, STOPPED, ANY;

    public int swigValue() { return ordinal(); }
    public static NLEPlayerState swigToEnum(int v) { return values()[v]; }
}
