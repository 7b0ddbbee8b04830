// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.filterparam;

public class VECanvasFilterParam extends VEBaseFilterParam {
    public enum SourceType { COLOR, IMAGE, VIDEOFRAME, GRADIENT_COLOR }
    public int sourceType;
    public int color;
    public String imagePath = "";
    public int radius;
    public int gradientTopColor;
    public int gradientBottomColor;
    public boolean enableAntialiasing;
    public int width;
    public int height;
}
