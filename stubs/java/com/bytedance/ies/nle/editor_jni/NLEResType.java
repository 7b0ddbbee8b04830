// Stand-in for the ByteDance NLE editor_jni model (not served by any registry).
package com.bytedance.ies.nle.editor_jni;

public enum NLEResType {
    NONE, ALGORITHM_MV_AUDIO, AUDIO, COMPOSER, FILTER, IMAGE, IMAGE_RAW, KARAOKE_USER_AUDIO, MUSIC_MV_AUDIO, NORMAL_MV_AUDIO, TEXT_TEMPLATE, VIDEO, EFFECT, STICKER, TRANSITION, FONT;

    public int swigValue() { return ordinal(); }
    public static NLEResType swigToEnum(int v) { return values()[v]; }
}
