// Stand-in for the ByteDance cutsame template model (com.bytedance.ies.cutsameconsumer.templatemodel.Crop): not served by any registry; keeps the data the app gives it.
package com.bytedance.ies.cutsameconsumer.templatemodel;


public class Crop {
    private double mUpperLeftX = 0;
    private boolean mUpperLeftXSet;
    public double getUpperLeftX() { return mUpperLeftX; }
    public void setUpperLeftX(double v) { mUpperLeftX = v; mUpperLeftXSet = true; }
    public boolean hasUpperLeftX() { return mUpperLeftXSet; }
    private double mUpperLeftY = 0;
    private boolean mUpperLeftYSet;
    public double getUpperLeftY() { return mUpperLeftY; }
    public void setUpperLeftY(double v) { mUpperLeftY = v; mUpperLeftYSet = true; }
    public boolean hasUpperLeftY() { return mUpperLeftYSet; }
    private double mUpperRightX = 1;
    private boolean mUpperRightXSet;
    public double getUpperRightX() { return mUpperRightX; }
    public void setUpperRightX(double v) { mUpperRightX = v; mUpperRightXSet = true; }
    public boolean hasUpperRightX() { return mUpperRightXSet; }
    private double mUpperRightY = 0;
    private boolean mUpperRightYSet;
    public double getUpperRightY() { return mUpperRightY; }
    public void setUpperRightY(double v) { mUpperRightY = v; mUpperRightYSet = true; }
    public boolean hasUpperRightY() { return mUpperRightYSet; }
    private double mLowerLeftX = 0;
    private boolean mLowerLeftXSet;
    public double getLowerLeftX() { return mLowerLeftX; }
    public void setLowerLeftX(double v) { mLowerLeftX = v; mLowerLeftXSet = true; }
    public boolean hasLowerLeftX() { return mLowerLeftXSet; }
    private double mLowerLeftY = 1;
    private boolean mLowerLeftYSet;
    public double getLowerLeftY() { return mLowerLeftY; }
    public void setLowerLeftY(double v) { mLowerLeftY = v; mLowerLeftYSet = true; }
    public boolean hasLowerLeftY() { return mLowerLeftYSet; }
    private double mLowerRightX = 1;
    private boolean mLowerRightXSet;
    public double getLowerRightX() { return mLowerRightX; }
    public void setLowerRightX(double v) { mLowerRightX = v; mLowerRightXSet = true; }
    public boolean hasLowerRightX() { return mLowerRightXSet; }
    private double mLowerRightY = 1;
    private boolean mLowerRightYSet;
    public double getLowerRightY() { return mLowerRightY; }
    public void setLowerRightY(double v) { mLowerRightY = v; mLowerRightYSet = true; }
    public boolean hasLowerRightY() { return mLowerRightYSet; }
    public Crop() {}
    public String toJson() { return new com.google.gson.Gson().toJson(this); }
}
