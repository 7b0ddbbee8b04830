/*
 * Thin Java front for a native audio converter: each public method forwards its arguments to the
 * matching native method and drops the int it returns, so callers never see that status.
 */
package com.dranoto.dsg.mmap.api.resampler;

/**
 * A class use to transform PCM audio data
 */
public class ReSampler {
    private static final String TAG = ReSampler.class.getCanonicalName();

    private native int nativeInit(AudioDataParam inParam, AudioDataParam outParam);

    private native int nativeAttachFrame(ReSamplerFrameParam reSamplerFrameParam);

    private native int nativeGetFrame(ReSamplerFrameParam reSamplerFrameParam);

    private native int nativeClose();

    public void init(AudioDataParam inParam, AudioDataParam outParam) {
        nativeInit(inParam, outParam);
    }

    public void attachFrame(ReSamplerFrameParam reSamplerFrameParam) {
        nativeAttachFrame(reSamplerFrameParam);
    }

    public void getFrame(ReSamplerFrameParam reSamplerFrameParam) {
        nativeGetFrame(reSamplerFrameParam);
    }

    public void close() {
        nativeClose();
    }

    static {
        // Runs once when the class initializes, so the library is loaded before any native call.
        System.loadLibrary("mmap_jni");
    }
}
