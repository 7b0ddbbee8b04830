// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEWatermarkParam): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;


public class NLEWatermarkParam {
    private boolean mNeedExtFile = false;
    private boolean mNeedExtFileSet;
    public boolean getNeedExtFile() { return mNeedExtFile; }
    public void setNeedExtFile(boolean v) { mNeedExtFile = v; mNeedExtFileSet = true; }
    public boolean hasNeedExtFile() { return mNeedExtFileSet; }
    private String mExtFile = "";
    private boolean mExtFileSet;
    public String getExtFile() { return mExtFile; }
    public void setExtFile(String v) { mExtFile = v; mExtFileSet = true; }
    public boolean hasExtFile() { return mExtFileSet; }
    private VecNLEWatermarkEntity mEntities = new VecNLEWatermarkEntity();
    private boolean mEntitiesSet;
    public VecNLEWatermarkEntity getEntities() { return mEntities; }
    public void setEntities(VecNLEWatermarkEntity v) { mEntities = v; mEntitiesSet = true; }
    public boolean hasEntities() { return mEntitiesSet; }
    private VecString mImages = new VecString();
    private boolean mImagesSet;
    public VecString getImages() { return mImages; }
    public void setImages(VecString v) { mImages = v; mImagesSet = true; }
    public boolean hasImages() { return mImagesSet; }
    private VecString mSecondHalfImages = new VecString();
    private boolean mSecondHalfImagesSet;
    public VecString getSecondHalfImages() { return mSecondHalfImages; }
    public void setSecondHalfImages(VecString v) { mSecondHalfImages = v; mSecondHalfImagesSet = true; }
    public boolean hasSecondHalfImages() { return mSecondHalfImagesSet; }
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
    private long mDuration = 0;
    private boolean mDurationSet;
    public long getDuration() { return mDuration; }
    public void setDuration(long v) { mDuration = v; mDurationSet = true; }
    public boolean hasDuration() { return mDurationSet; }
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
    public NLEWatermarkParam() {}
}
