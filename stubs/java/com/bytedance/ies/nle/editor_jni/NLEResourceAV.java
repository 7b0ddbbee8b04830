// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEResourceAV): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEResourceAV extends NLEResourceNode {
    private boolean mHasAudio = false;
    private boolean mHasAudioSet;
    public boolean getHasAudio() { return mHasAudio; }
    public void setHasAudio(boolean v) { mHasAudio = v; mHasAudioSet = true; }
    public boolean hasHasAudio() { return mHasAudioSet; }
    private String mReverseResourceFile = "";
    private boolean mReverseResourceFileSet;
    public String getReverseResourceFile() { return mReverseResourceFile; }
    public void setReverseResourceFile(String v) { mReverseResourceFile = v; mReverseResourceFileSet = true; }
    public boolean hasReverseResourceFile() { return mReverseResourceFileSet; }
    public NLEResourceAV() {}
    public static NLEResourceAV dynamicCast(NLENode n) { return n instanceof NLEResourceAV ? (NLEResourceAV) n : null; }
}
