// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLEGestureType {
    PAN, SCALE, ROTATE, TOUCH_DOWN, TOUCH_UP, LONG_PRESS, DOUBLE_CLICK;

    public int swigValue() { return ordinal(); }
    public static NLEGestureType swigToEnum(int v) { return values()[v]; }
}
