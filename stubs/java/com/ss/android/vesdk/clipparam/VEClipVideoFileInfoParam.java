// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.clipparam;

public class VEClipVideoFileInfoParam {
    public int width;
    public int height;
    public int duration;
    public int rotation;
}
