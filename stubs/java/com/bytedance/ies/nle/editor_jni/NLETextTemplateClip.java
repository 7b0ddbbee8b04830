// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLETextTemplateClip): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLETextTemplateClip extends NLENode {
    private String mContent = "";
    private boolean mContentSet;
    public String getContent() { return mContent; }
    public void setContent(String v) { mContent = v; mContentSet = true; }
    public boolean hasContent() { return mContentSet; }
    private int mIndex = 0;
    private boolean mIndexSet;
    public int getIndex() { return mIndex; }
    public void setIndex(int v) { mIndex = v; mIndexSet = true; }
    public boolean hasIndex() { return mIndexSet; }
}
