// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentTextSticker extends NLESegmentSticker {
    private String mContent = "";
    private boolean mContentSet;
    public String getContent() { return mContent; }
    public void setContent(String v) { mContent = v; mContentSet = true; }
    public boolean hasContent() { return mContentSet; }
    private NLEStyText mStyle;
    private boolean mStyleSet;
    public NLEStyText getStyle() { return mStyle; }
    public void setStyle(NLEStyText v) { mStyle = v; mStyleSet = true; }
    public boolean hasStyle() { return mStyleSet; }
    private NLEResourceNode mEffectSDKFile;
    private boolean mEffectSDKFileSet;
    public NLEResourceNode getEffectSDKFile() { return mEffectSDKFile; }
    public void setEffectSDKFile(NLEResourceNode v) { mEffectSDKFile = v; mEffectSDKFileSet = true; }
    public boolean hasEffectSDKFile() { return mEffectSDKFileSet; }
    public NLESegmentTextSticker() {}
    /** The text, its style and its effect file as one JSON object. */
    public String toEffectJson() { return "{\"text\":" + org.json.JSONObject.quote(mContent) + (mStyle != null ? ",\"style\":" + mStyle.toJson() : "") + "}"; }
    public static NLESegmentTextSticker dynamicCast(NLENode n) { return n instanceof NLESegmentTextSticker ? (NLESegmentTextSticker) n : null; }
}
