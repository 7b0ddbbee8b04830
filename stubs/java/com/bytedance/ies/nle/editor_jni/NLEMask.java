// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEMask): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEMask extends NLETimeSpaceNode {
    private NLESegmentMask mSegment;
    private boolean mSegmentSet;
    public NLESegmentMask getSegment() { return mSegment; }
    public void setSegment(NLESegmentMask v) { mSegment = v; mSegmentSet = true; }
    public boolean hasSegment() { return mSegmentSet; }
    public static NLEMask dynamicCast(NLENode n) { return n instanceof NLEMask ? (NLEMask) n : null; }
}
