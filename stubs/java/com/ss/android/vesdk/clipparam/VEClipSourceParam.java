// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
package com.ss.android.vesdk.clipparam;

public class VEClipSourceParam {
    public String clipFilePath;
    public int sourceType;
    public int clipWidth;
    public int clipHeight;
    public int clipSegmentIndex;
}
