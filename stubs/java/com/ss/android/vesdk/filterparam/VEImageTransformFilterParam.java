// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VEImageTransformFilterParam extends VEBaseFilterParam {
    public float transX;
    public float transY;
    public float scaleFactor = 1f;
    public float alpha = 1f;
    public int degree;
    public int mirror;
    public int transformType;
    public String blendModePath = "";
    public float borderWidth;
    public int borderColor;
    public float beginScale = 1f;
    public float endScale = 1f;
}
