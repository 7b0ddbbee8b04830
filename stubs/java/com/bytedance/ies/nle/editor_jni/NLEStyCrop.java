// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEStyCrop): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEStyCrop extends NLENode {
    private float mXLeft = 0f;
    private boolean mXLeftSet;
    public float getXLeft() { return mXLeft; }
    public void setXLeft(float v) { mXLeft = v; mXLeftSet = true; }
    public boolean hasXLeft() { return mXLeftSet; }
    private float mYUpper = 0f;
    private boolean mYUpperSet;
    public float getYUpper() { return mYUpper; }
    public void setYUpper(float v) { mYUpper = v; mYUpperSet = true; }
    public boolean hasYUpper() { return mYUpperSet; }
    private float mXRightUpper = 0f;
    private boolean mXRightUpperSet;
    public float getXRightUpper() { return mXRightUpper; }
    public void setXRightUpper(float v) { mXRightUpper = v; mXRightUpperSet = true; }
    public boolean hasXRightUpper() { return mXRightUpperSet; }
    private float mYRightUpper = 0f;
    private boolean mYRightUpperSet;
    public float getYRightUpper() { return mYRightUpper; }
    public void setYRightUpper(float v) { mYRightUpper = v; mYRightUpperSet = true; }
    public boolean hasYRightUpper() { return mYRightUpperSet; }
    private float mXLeftLower = 0f;
    private boolean mXLeftLowerSet;
    public float getXLeftLower() { return mXLeftLower; }
    public void setXLeftLower(float v) { mXLeftLower = v; mXLeftLowerSet = true; }
    public boolean hasXLeftLower() { return mXLeftLowerSet; }
    private float mYLeftLower = 0f;
    private boolean mYLeftLowerSet;
    public float getYLeftLower() { return mYLeftLower; }
    public void setYLeftLower(float v) { mYLeftLower = v; mYLeftLowerSet = true; }
    public boolean hasYLeftLower() { return mYLeftLowerSet; }
    private float mXRight = 0f;
    private boolean mXRightSet;
    public float getXRight() { return mXRight; }
    public void setXRight(float v) { mXRight = v; mXRightSet = true; }
    public boolean hasXRight() { return mXRightSet; }
    private float mYLower = 0f;
    private boolean mYLowerSet;
    public float getYLower() { return mYLower; }
    public void setYLower(float v) { mYLower = v; mYLowerSet = true; }
    public boolean hasYLower() { return mYLowerSet; }
    public static NLEStyCrop dynamicCast(NLENode n) { return n instanceof NLEStyCrop ? (NLEStyCrop) n : null; }
}
