// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEVideoEffect): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEVideoEffect extends NLETimeSpaceNode {
    private NLESegmentEffect mSegment;
    private boolean mSegmentSet;
    public NLESegmentEffect getSegment() { return mSegment; }
    public void setSegment(NLESegmentEffect v) { mSegment = v; mSegmentSet = true; }
    public boolean hasSegment() { return mSegmentSet; }
    public static NLEVideoEffect dynamicCast(NLENode n) { return n instanceof NLEVideoEffect ? (NLEVideoEffect) n : null; }
}
