// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEVideoAnimation): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEVideoAnimation extends NLETimeSpaceNode {
    private NLESegmentVideoAnimation mSegment;
    private boolean mSegmentSet;
    public NLESegmentVideoAnimation getSegment() { return mSegment; }
    public void setSegment(NLESegmentVideoAnimation v) { mSegment = v; mSegmentSet = true; }
    public boolean hasSegment() { return mSegmentSet; }
    public static NLEVideoAnimation dynamicCast(NLENode n) { return n instanceof NLEVideoAnimation ? (NLEVideoAnimation) n : null; }
}
