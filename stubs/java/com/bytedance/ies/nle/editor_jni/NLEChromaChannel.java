// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEChromaChannel): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEChromaChannel extends NLETimeSpaceNode {
    private NLESegmentChromaChannel mSegment;
    private boolean mSegmentSet;
    public NLESegmentChromaChannel getSegment() { return mSegment; }
    public void setSegment(NLESegmentChromaChannel v) { mSegment = v; mSegmentSet = true; }
    public boolean hasSegment() { return mSegmentSet; }
    public static NLEChromaChannel dynamicCast(NLENode n) { return n instanceof NLEChromaChannel ? (NLEChromaChannel) n : null; }
}
