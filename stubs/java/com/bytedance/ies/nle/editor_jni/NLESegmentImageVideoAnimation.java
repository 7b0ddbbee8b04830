// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentImageVideoAnimation): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentImageVideoAnimation extends NLESegmentVideoAnimation {
    public static NLESegmentImageVideoAnimation dynamicCast(NLENode n) { return n instanceof NLESegmentImageVideoAnimation ? (NLESegmentImageVideoAnimation) n : null; }
}
