// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEMatrix): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


/**
 * Holds a relative size, an offset, a scale and a rotation. Scale starts at 1 and the rest start
 * at 0, and each has-flag turns true only after its setter runs.
 */
public class NLEMatrix {
    private float mRelativeWidth = 0f;
    private boolean mRelativeWidthSet;
    public float getRelativeWidth() { return mRelativeWidth; }
    public void setRelativeWidth(float v) { mRelativeWidth = v; mRelativeWidthSet = true; }
    public boolean hasRelativeWidth() { return mRelativeWidthSet; }
    private float mRelativeHeight = 0f;
    private boolean mRelativeHeightSet;
    public float getRelativeHeight() { return mRelativeHeight; }
    public void setRelativeHeight(float v) { mRelativeHeight = v; mRelativeHeightSet = true; }
    public boolean hasRelativeHeight() { return mRelativeHeightSet; }
    private float mTransformX = 0f;
    private boolean mTransformXSet;
    public float getTransformX() { return mTransformX; }
    public void setTransformX(float v) { mTransformX = v; mTransformXSet = true; }
    public boolean hasTransformX() { return mTransformXSet; }
    private float mTransformY = 0f;
    private boolean mTransformYSet;
    public float getTransformY() { return mTransformY; }
    public void setTransformY(float v) { mTransformY = v; mTransformYSet = true; }
    public boolean hasTransformY() { return mTransformYSet; }
    private float mScale = 1f;
    private boolean mScaleSet;
    public float getScale() { return mScale; }
    public void setScale(float v) { mScale = v; mScaleSet = true; }
    public boolean hasScale() { return mScaleSet; }
    private float mRotation = 0f;
    private boolean mRotationSet;
    public float getRotation() { return mRotation; }
    public void setRotation(float v) { mRotation = v; mRotationSet = true; }
    public boolean hasRotation() { return mRotationSet; }
}
