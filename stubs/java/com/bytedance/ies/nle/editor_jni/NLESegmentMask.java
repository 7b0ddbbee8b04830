// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLESegmentMask): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLESegmentMask extends NLESegment {
    private NLEResourceNode mEffectSDKMask;
    private boolean mEffectSDKMaskSet;
    public NLEResourceNode getEffectSDKMask() { return mEffectSDKMask; }
    public void setEffectSDKMask(NLEResourceNode v) { mEffectSDKMask = v; mEffectSDKMaskSet = true; }
    public boolean hasEffectSDKMask() { return mEffectSDKMaskSet; }
    private float mCenterX = 0f;
    private boolean mCenterXSet;
    public float getCenterX() { return mCenterX; }
    public void setCenterX(float v) { mCenterX = v; mCenterXSet = true; }
    public boolean hasCenterX() { return mCenterXSet; }
    private float mCenterY = 0f;
    private boolean mCenterYSet;
    public float getCenterY() { return mCenterY; }
    public void setCenterY(float v) { mCenterY = v; mCenterYSet = true; }
    public boolean hasCenterY() { return mCenterYSet; }
    private float mWidth = 0f;
    private boolean mWidthSet;
    public float getWidth() { return mWidth; }
    public void setWidth(float v) { mWidth = v; mWidthSet = true; }
    public boolean hasWidth() { return mWidthSet; }
    private float mHeight = 0f;
    private boolean mHeightSet;
    public float getHeight() { return mHeight; }
    public void setHeight(float v) { mHeight = v; mHeightSet = true; }
    public boolean hasHeight() { return mHeightSet; }
    private float mRotation = 0f;
    private boolean mRotationSet;
    public float getRotation() { return mRotation; }
    public void setRotation(float v) { mRotation = v; mRotationSet = true; }
    public boolean hasRotation() { return mRotationSet; }
    private float mFeather = 0f;
    private boolean mFeatherSet;
    public float getFeather() { return mFeather; }
    public void setFeather(float v) { mFeather = v; mFeatherSet = true; }
    public boolean hasFeather() { return mFeatherSet; }
    private float mRoundCorner = 0f;
    private boolean mRoundCornerSet;
    public float getRoundCorner() { return mRoundCorner; }
    public void setRoundCorner(float v) { mRoundCorner = v; mRoundCornerSet = true; }
    public boolean hasRoundCorner() { return mRoundCornerSet; }
    private boolean mInvert = false;
    private boolean mInvertSet;
    public boolean getInvert() { return mInvert; }
    public void setInvert(boolean v) { mInvert = v; mInvertSet = true; }
    public boolean hasInvert() { return mInvertSet; }
    public String toEffectJson() { return "{\"centerX\":" + mCenterX + ",\"centerY\":" + mCenterY + ",\"width\":" + mWidth + ",\"height\":" + mHeight + ",\"rotation\":" + mRotation + ",\"feather\":" + mFeather + ",\"roundCorner\":" + mRoundCorner + ",\"invert\":" + mInvert + "}"; }
    public static NLESegmentMask dynamicCast(NLENode n) { return n instanceof NLESegmentMask ? (NLESegmentMask) n : null; }
}
