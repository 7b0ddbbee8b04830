// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEStringFloatPair): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEStringFloatPair extends NLENode {
    private String mFirst = "";
    private boolean mFirstSet;
    public String getFirst() { return mFirst; }
    public void setFirst(String v) { mFirst = v; mFirstSet = true; }
    public boolean hasFirst() { return mFirstSet; }
    private float mSecond = 0f;
    private boolean mSecondSet;
    public float getSecond() { return mSecond; }
    public void setSecond(float v) { mSecond = v; mSecondSet = true; }
    public boolean hasSecond() { return mSecondSet; }
    public static NLEStringFloatPair dynamicCast(NLENode n) { return n instanceof NLEStringFloatPair ? (NLEStringFloatPair) n : null; }
}
