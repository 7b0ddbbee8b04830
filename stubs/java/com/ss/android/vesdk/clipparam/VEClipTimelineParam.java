// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.clipparam;

public class VEClipTimelineParam {
    public int trimIn;
    public int trimOut;
    public double speed = 1.0;
    public int rotate;
    public float[] curveSpeedPointX;
    public float[] curveSpeedPointY;
}
