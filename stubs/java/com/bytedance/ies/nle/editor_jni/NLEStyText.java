// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEStyText): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEStyText extends NLENode {
    private NLEResourceNode mFont;
    private boolean mFontSet;
    public NLEResourceNode getFont() { return mFont; }
    public void setFont(NLEResourceNode v) { mFont = v; mFontSet = true; }
    public boolean hasFont() { return mFontSet; }
    private long mTextColor = 0;
    private boolean mTextColorSet;
    public long getTextColor() { return mTextColor; }
    public void setTextColor(long v) { mTextColor = v; mTextColorSet = true; }
    public boolean hasTextColor() { return mTextColorSet; }
    private float mFontSize = 0f;
    private boolean mFontSizeSet;
    public float getFontSize() { return mFontSize; }
    public void setFontSize(float v) { mFontSize = v; mFontSizeSet = true; }
    public boolean hasFontSize() { return mFontSizeSet; }
    public NLEStyText() {}
    /** 0xAARRGGBB to 0xRRGGBBAA. */
    public static long ARGB2RGBA(long argb) { return ((argb << 8) & 0xFFFFFF00L) | ((argb >>> 24) & 0xFFL); }
    public String toJson() { return "{\"textColor\":" + mTextColor + ",\"fontSize\":" + mFontSize + (mFont != null ? ",\"font\":\"" + mFont.getResourceFile() + "\"" : "") + "}"; }
}
