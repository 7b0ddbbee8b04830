// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEWatermarkEntity): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEWatermarkEntity {
    private VecString mImages = new VecString();
    private boolean mImagesSet;
    public VecString getImages() { return mImages; }
    public void setImages(VecString v) { mImages = v; mImagesSet = true; }
    public boolean hasImages() { return mImagesSet; }
    private int mInterval = 0;
    private boolean mIntervalSet;
    public int getInterval() { return mInterval; }
    public void setInterval(int v) { mInterval = v; mIntervalSet = true; }
    public boolean hasInterval() { return mIntervalSet; }
    private int mXOffset = 0;
    private boolean mXOffsetSet;
    public int getXOffset() { return mXOffset; }
    public void setXOffset(int v) { mXOffset = v; mXOffsetSet = true; }
    public boolean hasXOffset() { return mXOffsetSet; }
    private int mYOffset = 0;
    private boolean mYOffsetSet;
    public int getYOffset() { return mYOffset; }
    public void setYOffset(int v) { mYOffset = v; mYOffsetSet = true; }
    public boolean hasYOffset() { return mYOffsetSet; }
    private int mWidth = 0;
    private boolean mWidthSet;
    public int getWidth() { return mWidth; }
    public void setWidth(int v) { mWidth = v; mWidthSet = true; }
    public boolean hasWidth() { return mWidthSet; }
    private int mHeight = 0;
    private boolean mHeightSet;
    public int getHeight() { return mHeight; }
    public void setHeight(int v) { mHeight = v; mHeightSet = true; }
    public boolean hasHeight() { return mHeightSet; }
    private long mSequenceIn = 0;
    private boolean mSequenceInSet;
    public long getSequenceIn() { return mSequenceIn; }
    public void setSequenceIn(long v) { mSequenceIn = v; mSequenceInSet = true; }
    public boolean hasSequenceIn() { return mSequenceInSet; }
    private long mSequenceOut = 0;
    private boolean mSequenceOutSet;
    public long getSequenceOut() { return mSequenceOut; }
    public void setSequenceOut(long v) { mSequenceOut = v; mSequenceOutSet = true; }
    public boolean hasSequenceOut() { return mSequenceOutSet; }
    private NLEWaterMarkPosition mPosition = NLEWaterMarkPosition.TL;
    private boolean mPositionSet;
    public NLEWaterMarkPosition getPosition() { return mPosition; }
    public void setPosition(NLEWaterMarkPosition v) { mPosition = v; mPositionSet = true; }
    public boolean hasPosition() { return mPositionSet; }
    private float mRotation = 0f;
    private boolean mRotationSet;
    public float getRotation() { return mRotation; }
    public void setRotation(float v) { mRotation = v; mRotationSet = true; }
    public boolean hasRotation() { return mRotationSet; }
    public NLEWatermarkEntity() {}
}
