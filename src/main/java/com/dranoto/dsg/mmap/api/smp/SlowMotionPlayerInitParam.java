package com.dranoto.dsg.mmap.api.smp;

import android.view.Surface;

/**
 * What SlowMotionPlayer plays: the source video file and the surface its frames are decoded to.
 */
public class SlowMotionPlayerInitParam {
    public String videoFilePath;
    public Surface surface;
}
