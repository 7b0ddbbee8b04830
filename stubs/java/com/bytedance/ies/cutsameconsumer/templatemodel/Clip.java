// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.Clip): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;


public class Clip {
    private Point mTransform = new Point();
    private boolean mTransformSet;
    public Point getTransform() { return mTransform; }
    public void setTransform(Point v) { mTransform = v; mTransformSet = true; }
    public boolean hasTransform() { return mTransformSet; }
    private Point mScale = new Point();
    private boolean mScaleSet;
    public Point getScale() { return mScale; }
    public void setScale(Point v) { mScale = v; mScaleSet = true; }
    public boolean hasScale() { return mScaleSet; }
    private double mRotation = 0;
    private boolean mRotationSet;
    public double getRotation() { return mRotation; }
    public void setRotation(double v) { mRotation = v; mRotationSet = true; }
    public boolean hasRotation() { return mRotationSet; }
    private double mAlpha = 1;
    private boolean mAlphaSet;
    public double getAlpha() { return mAlpha; }
    public void setAlpha(double v) { mAlpha = v; mAlphaSet = true; }
    public boolean hasAlpha() { return mAlphaSet; }
    public Clip() {}
}
