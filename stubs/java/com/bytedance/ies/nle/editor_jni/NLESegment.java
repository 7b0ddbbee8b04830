// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegment): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegment extends NLENode {
    public NLESegment() {}
    protected NLESegment(long cPtr, boolean own) { super(cPtr, own); }
    public NLEResourceNode getResource() { return null; }
    public long getDuration() { return 0; }
    public static NLESegment dynamicCast(NLENode n) { return n instanceof NLESegment ? (NLESegment) n : null; }
}
