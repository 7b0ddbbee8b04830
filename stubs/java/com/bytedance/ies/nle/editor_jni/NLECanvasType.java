// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLECanvasType {
    CANVAS_TYPE_COLOR, CANVAS_TYPE_IMAGE, CANVAS_TYPE_BLUR, COLOR, GRADIENT_COLOR, IMAGE, VIDEO_FRAME;

    public int swigValue() { return ordinal(); }
    public static NLECanvasType swigToEnum(int v) { return values()[v]; }
}
