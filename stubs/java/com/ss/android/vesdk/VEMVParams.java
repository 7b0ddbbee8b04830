// Stand-in for the ByteDance VESDK (com.ss.android.vesdk), not served by any registry: called members only.
// Java, as the real class: its array fields are platform types to the Kotlin callers (null until set).
package com.ss.android.vesdk;

import java.util.List;

/** The MV (template video) parameters VEEditor.initMV takes: the MV package, its resources and the music. */
public class VEMVParams {
    public enum MVResolution { RES_720P, RES_1080P }

    public String mvPath;
    public String[] resourcesFilePaths;
    public Object[] resourcesTypes;
    public List<VESize> imgSizes;
    public float originalVolume = 1f;
    public long mvDuration;
    public String bgmPath;
    public int bgmTrimIn;
    public int bgmTrimOut;
    public float backVolume = 1f;
    public String[] karaokeAudioPaths;
    public int[] karaokeAudioDurations;
    public float[] karaokeAudioSpeeds;
    public boolean isSingleVideo;
    public MVResolution resMV = MVResolution.RES_720P;
}
