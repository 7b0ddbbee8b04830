// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentEmojiSticker): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentEmojiSticker extends NLESegmentInfoSticker {
    private String mUtf8Code = "";
    private boolean mUtf8CodeSet;
    public String getUtf8Code() { return mUtf8Code; }
    public void setUtf8Code(String v) { mUtf8Code = v; mUtf8CodeSet = true; }
    public boolean hasUtf8Code() { return mUtf8CodeSet; }
    public String getutf8Code() { return getUtf8Code(); }
    public static NLESegmentEmojiSticker dynamicCast(NLENode n) { return n instanceof NLESegmentEmojiSticker ? (NLESegmentEmojiSticker) n : null; }
}
