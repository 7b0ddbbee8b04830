// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VEVideoTransformFilterParam extends VEBaseFilterParam {
    public enum paramType { UPDATE_VIDEO_TRANSFORM, UPDATE_VIDEO_ANIMATION, UPDATE_VIDEO_ANIMATION_AND_ANIMATION }
    public int transformType;
    public String blendModePath = "";
    public float scaleFactor = 1f;
    public float alpha = 1f;
    public float degree;
    public float transX;
    public float transY;
    public int mirror;
    public String animPath = "";
    public int animStartTime;
    public int animEndTime;
    public String path = "";
    public String param = "";
    public int amazingEngineType;
    public int order;
    public float beginScale = 1f;
    public float endScale = 1f;
    public int borderWidth;
    public int borderColor;
}
