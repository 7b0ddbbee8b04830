// Stand-in for the ByteDance cutsame UI items (com.ss.android.ugc.cut_ui.ItemCrop): not served by any registry; keeps the data the app gives it.
package com.ss.android.ugc.cut_ui;


public class ItemCrop {
    private float mUpperLeftX = 0f;
    private boolean mUpperLeftXSet;
    public float getUpperLeftX() { return mUpperLeftX; }
    public void setUpperLeftX(float v) { mUpperLeftX = v; mUpperLeftXSet = true; }
    public boolean hasUpperLeftX() { return mUpperLeftXSet; }
    private float mUpperLeftY = 0f;
    private boolean mUpperLeftYSet;
    public float getUpperLeftY() { return mUpperLeftY; }
    public void setUpperLeftY(float v) { mUpperLeftY = v; mUpperLeftYSet = true; }
    public boolean hasUpperLeftY() { return mUpperLeftYSet; }
    private float mLowerRightX = 1f;
    private boolean mLowerRightXSet;
    public float getLowerRightX() { return mLowerRightX; }
    public void setLowerRightX(float v) { mLowerRightX = v; mLowerRightXSet = true; }
    public boolean hasLowerRightX() { return mLowerRightXSet; }
    private float mLowerRightY = 1f;
    private boolean mLowerRightYSet;
    public float getLowerRightY() { return mLowerRightY; }
    public void setLowerRightY(float v) { mLowerRightY = v; mLowerRightYSet = true; }
    public boolean hasLowerRightY() { return mLowerRightYSet; }
    public ItemCrop() {}
}
