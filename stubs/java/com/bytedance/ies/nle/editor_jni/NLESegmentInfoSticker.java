// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentInfoSticker): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLESegmentInfoSticker extends NLESegmentSticker {
    private NLEResourceNode mEffectSDKFile;
    private boolean mEffectSDKFileSet;
    public NLEResourceNode getEffectSDKFile() { return mEffectSDKFile; }
    public void setEffectSDKFile(NLEResourceNode v) { mEffectSDKFile = v; mEffectSDKFileSet = true; }
    public boolean hasEffectSDKFile() { return mEffectSDKFileSet; }
    private List<String> mInfoStringList = new ArrayList<>();
    private boolean mInfoStringListSet;
    public List<String> getInfoStringList() { return mInfoStringList; }
    public void setInfoStringList(List<String> v) { mInfoStringList = v; mInfoStringListSet = true; }
    public boolean hasInfoStringList() { return mInfoStringListSet; }
    private boolean mAddWithBuffer = false;
    private boolean mAddWithBufferSet;
    public boolean getAddWithBuffer() { return mAddWithBuffer; }
    public void setAddWithBuffer(boolean v) { mAddWithBuffer = v; mAddWithBufferSet = true; }
    public boolean hasAddWithBuffer() { return mAddWithBufferSet; }
    public NLEResourceNode getResource() { return mEffectSDKFile; }
    public static NLESegmentInfoSticker dynamicCast(NLENode n) { return n instanceof NLESegmentInfoSticker ? (NLESegmentInfoSticker) n : null; }
}
