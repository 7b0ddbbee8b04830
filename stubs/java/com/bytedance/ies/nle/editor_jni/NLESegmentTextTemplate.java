// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLESegmentTextTemplate extends NLESegmentVideo {
    private NLEResourceNode mEffectSDKFile;
    private boolean mEffectSDKFileSet;
    public NLEResourceNode getEffectSDKFile() { return mEffectSDKFile; }
    public void setEffectSDKFile(NLEResourceNode v) { mEffectSDKFile = v; mEffectSDKFileSet = true; }
    public boolean hasEffectSDKFile() { return mEffectSDKFileSet; }
    private List<NLETextTemplateClip> mTextClips = new ArrayList<>();
    private boolean mTextClipsSet;
    public List<NLETextTemplateClip> getTextClips() { return mTextClips; }
    public void setTextClips(List<NLETextTemplateClip> v) { mTextClips = v; mTextClipsSet = true; }
    public boolean hasTextClips() { return mTextClipsSet; }
    private List<NLEResourceNode> mFonts = new ArrayList<>();
    private boolean mFontsSet;
    public List<NLEResourceNode> getFonts() { return mFonts; }
    public void setFonts(List<NLEResourceNode> v) { mFonts = v; mFontsSet = true; }
    public boolean hasFonts() { return mFontsSet; }
    public NLEResourceNode getResource() { return mEffectSDKFile; }
    public static NLESegmentTextTemplate dynamicCast(NLENode n) { return n instanceof NLESegmentTextTemplate ? (NLESegmentTextTemplate) n : null; }
}
