// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLESegmentComposerFilter extends NLESegmentFilter {
    private List<NLEStringFloatPair> mEffectNodeKeyValuePairs = new ArrayList<>();
    private boolean mEffectNodeKeyValuePairsSet;
    public List<NLEStringFloatPair> getEffectNodeKeyValuePairs() { return mEffectNodeKeyValuePairs; }
    public void setEffectNodeKeyValuePairs(List<NLEStringFloatPair> v) { mEffectNodeKeyValuePairs = v; mEffectNodeKeyValuePairsSet = true; }
    public boolean hasEffectNodeKeyValuePairs() { return mEffectNodeKeyValuePairsSet; }
    private List<String> mEffectTags = new ArrayList<>();
    private boolean mEffectTagsSet;
    public List<String> getEffectTags() { return mEffectTags; }
    public void setEffectTags(List<String> v) { mEffectTags = v; mEffectTagsSet = true; }
    public boolean hasEffectTags() { return mEffectTagsSet; }
    public static NLESegmentComposerFilter dynamicCast(NLENode n) { return n instanceof NLESegmentComposerFilter ? (NLESegmentComposerFilter) n : null; }
}
