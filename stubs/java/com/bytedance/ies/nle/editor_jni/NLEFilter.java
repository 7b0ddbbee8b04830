// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEFilter): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEFilter extends NLETimeSpaceNode {
    private NLESegmentFilter mSegment;
    private boolean mSegmentSet;
    public NLESegmentFilter getSegment() { return mSegment; }
    public void setSegment(NLESegmentFilter v) { mSegment = v; mSegmentSet = true; }
    public boolean hasSegment() { return mSegmentSet; }
    public NLEFilter() {}
    public static NLEFilter dynamicCast(NLENode n) { return n instanceof NLEFilter ? (NLEFilter) n : null; }
}
