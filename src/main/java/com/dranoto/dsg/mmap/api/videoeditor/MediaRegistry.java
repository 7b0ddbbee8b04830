/*
 * Singleton holding the registered preview settings and media descriptors, from which
 * getIntervalAt derives a per-frame duration in microseconds. Every read and write goes through
 * the instance lock, and media descriptors must be registered before getIntervalAt runs.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

import android.util.Log;

public class MediaRegistry {

    private static final String   TAG      = MediaRegistry.class.getName();
    private static final long US = 1000 * 1000;

    private final static MediaRegistry INSTANCE = new MediaRegistry();

    private PreviewParam       previewParam;
    private MediaDescriptor[]  mediaDescriptors;

    private MediaRegistry() {
    }

    public static MediaRegistry getInstance() {
	return INSTANCE;
    }

    /**
     * Returns the first segment value of the first speed parameter, or 100 when there is none,
     * which leaves the frame duration unchanged.
     */
    private int getSpeedValue(MotionEffectsDescriptor mfxDescriptor) {
	if (mfxDescriptor.paramList != null) {
	    for (EffectParam ep : mfxDescriptor.paramList) {
		if (ep.paramId == ParamIds.MVVEMotionEffects_Uniform.EUniform_Speed.ordinal()) {
		    return ep.seg[0].value;
		}
	    }
	}
	return 100;
    }

    /**
     * Example at 30 fps: inside a motion effect with speed 50, the result is 1000000*50/100/30 =
     * 16666 microseconds; outside any effect, it is 1000000/30 = 33333. A preview frame rate above
     * zero replaces renderFps.
     */
    public long getIntervalAt(int mediaIndex, long presentationTimeUs, int renderFps) {
	synchronized (this) {
	    if (previewParam != null && previewParam.frameRate > 0) {
		renderFps = previewParam.frameRate;
	    }

	    if (mediaDescriptors[mediaIndex].motionEffects != null) {
		for (MotionEffectsDescriptor mfxDescriptor : mediaDescriptors[mediaIndex].motionEffects) {
		    if (presentationTimeUs >= mfxDescriptor.effectInterval.startTimeMSec * 1000l
			    && presentationTimeUs <= mfxDescriptor.effectInterval.endTimeMSec * 1000l) {
			int speedValue = getSpeedValue(mfxDescriptor);
			Log.i(TAG, String.format("::getIntervalAt: speedValue=%d", speedValue));
			return (US * speedValue / 100L) / renderFps;
		    }
		}
	    }

	    return US / renderFps;
	}
    }

    public void register(PreviewParam param) {
	synchronized (this) {
	    this.previewParam = param;
	}
    }

    public void register(MediaDescriptor[] descriptors) {
	synchronized (this) {
	    this.mediaDescriptors = descriptors;
	}
    }
}
