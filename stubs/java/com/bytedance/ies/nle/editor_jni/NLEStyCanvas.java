// Stand-in for the ByteDance NLE editor_jni model (com.bytedance.ies.nle.editor_jni.NLEStyCanvas): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.nle.editor_jni;

import java.util.*;

public class NLEStyCanvas extends NLENode {
    private float mBorderWidth = 0f;
    private boolean mBorderWidthSet;
    public float getBorderWidth() { return mBorderWidth; }
    public void setBorderWidth(float v) { mBorderWidth = v; mBorderWidthSet = true; }
    public boolean hasBorderWidth() { return mBorderWidthSet; }
    private long mBorderColor = 0;
    private boolean mBorderColorSet;
    public long getBorderColor() { return mBorderColor; }
    public void setBorderColor(long v) { mBorderColor = v; mBorderColorSet = true; }
    public boolean hasBorderColor() { return mBorderColorSet; }
    private long mColor = 0;
    private boolean mColorSet;
    public long getColor() { return mColor; }
    public void setColor(long v) { mColor = v; mColorSet = true; }
    public boolean hasColor() { return mColorSet; }
    private boolean mAntialiasing = false;
    private boolean mAntialiasingSet;
    public boolean getAntialiasing() { return mAntialiasing; }
    public void setAntialiasing(boolean v) { mAntialiasing = v; mAntialiasingSet = true; }
    public boolean hasAntialiasing() { return mAntialiasingSet; }
    private NLECanvasType mType = NLECanvasType.CANVAS_TYPE_COLOR;
    private boolean mTypeSet;
    public NLECanvasType getType() { return mType; }
    public void setType(NLECanvasType v) { mType = v; mTypeSet = true; }
    public boolean hasType() { return mTypeSet; }
    private long mStartColor = 0;
    private boolean mStartColorSet;
    public long getStartColor() { return mStartColor; }
    public void setStartColor(long v) { mStartColor = v; mStartColorSet = true; }
    public boolean hasStartColor() { return mStartColorSet; }
    private long mEndColor = 0;
    private boolean mEndColorSet;
    public long getEndColor() { return mEndColor; }
    public void setEndColor(long v) { mEndColor = v; mEndColorSet = true; }
    public boolean hasEndColor() { return mEndColorSet; }
    private NLEResourceNode mImage;
    private boolean mImageSet;
    public NLEResourceNode getImage() { return mImage; }
    public void setImage(NLEResourceNode v) { mImage = v; mImageSet = true; }
    public boolean hasImage() { return mImageSet; }
    private float mBlurRadius = 0f;
    private boolean mBlurRadiusSet;
    public float getBlurRadius() { return mBlurRadius; }
    public void setBlurRadius(float v) { mBlurRadius = v; mBlurRadiusSet = true; }
    public boolean hasBlurRadius() { return mBlurRadiusSet; }
    private List<Long> mColors = new ArrayList<>();
    private boolean mColorsSet;
    public List<Long> getColors() { return mColors; }
    public void setColors(List<Long> v) { mColors = v; mColorsSet = true; }
    public boolean hasColors() { return mColorsSet; }
    public NLEStyCanvas() {}
    public static NLEStyCanvas dynamicCast(NLENode n) { return n instanceof NLEStyCanvas ? (NLEStyCanvas) n : null; }
}
