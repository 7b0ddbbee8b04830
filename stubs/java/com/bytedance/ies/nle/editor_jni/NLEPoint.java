// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEPoint): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEPoint extends NLENode {
    private float mX = 0f;
    private boolean mXSet;
    public float getX() { return mX; }
    public void setX(float v) { mX = v; mXSet = true; }
    public boolean hasX() { return mXSet; }
    private float mY = 0f;
    private boolean mYSet;
    public float getY() { return mY; }
    public void setY(float v) { mY = v; mYSet = true; }
    public boolean hasY() { return mYSet; }
    public NLEPoint() {}
    public NLEPoint(float x, float y) { setX(x); setY(y); }
}
