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
    private long mFontSize = 0;
    private boolean mFontSizeSet;
    public long getFontSize() { return mFontSize; }
    public void setFontSize(long v) { mFontSize = v; mFontSizeSet = true; }
    public boolean hasFontSize() { return mFontSizeSet; }
    private int mAlignType = 0;
    public int getAlignType() { return mAlignType; }
    public void setAlignType(int v) { mAlignType = v; }
    private boolean mBackground;
    public boolean getBackground() { return mBackground; }
    public void setBackground(boolean v) { mBackground = v; }
    private long mBackgroundColor = 0;
    public long getBackgroundColor() { return mBackgroundColor; }
    public void setBackgroundColor(long v) { mBackgroundColor = v; }
    private float mOutlineWidth = 0f;
    public float getOutlineWidth() { return mOutlineWidth; }
    public void setOutlineWidth(float v) { mOutlineWidth = v; }
    private float mInnerPadding = 0f;
    public float getInnerPadding() { return mInnerPadding; }
    public void setInnerPadding(float v) { mInnerPadding = v; }
    public NLEStyText() {}
    /** 0xAARRGGBB to 0xRRGGBBAA. */
    public static long ARGB2RGBA(long argb) { return ((argb << 8) & 0xFFFFFF00L) | ((argb >>> 24) & 0xFFL); }
    public String toJson() { return "{\"textColor\":" + mTextColor + ",\"fontSize\":" + mFontSize + ",\"alignType\":" + mAlignType + ",\"background\":" + mBackground + ",\"backgroundColor\":" + mBackgroundColor + ",\"outlineWidth\":" + mOutlineWidth + ",\"innerPadding\":" + mInnerPadding + (mFont != null ? ",\"font\":\"" + mFont.getResourceFile() + "\"" : "") + "}"; }
}
