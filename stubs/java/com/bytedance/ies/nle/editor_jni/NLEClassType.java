// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLEClassType {
    NONE, AUDIO, VIDEO, TEXT_STICKER, STICKER, EFFECT, FILTER, TRANSITION;

    public int swigValue() { return ordinal(); }
    public static NLEClassType swigToEnum(int v) { return values()[v]; }

    /** The class type of a node, from its Java class. */
    static NLEClassType of(NLENode n) {
        if (n instanceof NLESegmentVideo) return VIDEO;
        if (n instanceof NLESegmentAudio) return AUDIO;
        if (n instanceof NLESegmentTextSticker) return TEXT_STICKER;
        if (n instanceof NLESegmentSticker) return STICKER;
        if (n instanceof NLESegmentEffect) return EFFECT;
        if (n instanceof NLESegmentFilter) return FILTER;
        if (n instanceof NLESegmentTransition) return TRANSITION;
        return NONE;
    }
}
