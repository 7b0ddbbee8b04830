/*
 * Same kind of native bridge as the media saver, bound to the same mmap_jni library but offering
 * only the three-argument Init; each public method forwards to its native counterpart and drops
 * the returned status.
 */
package com.dranoto.dsg.mmap.api.mp4creator;

import java.nio.ByteBuffer;

public class MP4Creator {
    private static final String TAG = "MP4Creator";

    static {
        // Loaded during class initialisation, before any native method here can be called.
        System.loadLibrary("mmap_jni");
    }

    private native int nativeAddAudioFrame(ByteBuffer buffer, int nSize, int timestamp);

    private native int nativeAddVideoFrame(ByteBuffer ydata, int duration);

    private native int nativeClose();

    private native int nativeFinishSaving(int iWaitbeforeFinish);

    private native int nativeInit(String filename, AudioParams stAudio, VideoParams pstVideoDes);

    private native int nativeObtainState(PauseState pState);

    private native int nativeRestoreState(PauseState pState);

    private native int nativeSetFrameType(int iMask);

    public void Close() {
        this.nativeClose();
    }

    public void Init(String filename, AudioParams stAudio, VideoParams pstVideoDes) {
        this.nativeInit(filename, stAudio, pstVideoDes);
    }

    public void addAudioFrame(ByteBuffer buffer, int nSize, int timestamp) {
        this.nativeAddAudioFrame(buffer, nSize, timestamp);
    }

    public void addVideoFrame(ByteBuffer ydata, int duration) {
        this.nativeAddVideoFrame(ydata, duration);
    }

    public void finishSaving(int iWaitbeforeFinish) {
        this.nativeFinishSaving(iWaitbeforeFinish);
    }

    /**
     * Returns the newly allocated PauseState that was passed to the native call, not an object
     * created on the native side.
     */
    public PauseState obtainState() {
        PauseState pState = new PauseState();
        this.nativeObtainState(pState);

        return pState;
    }

    public void restoreState(PauseState pState) {
    }

    public void setFrameType(int iMask) {
        this.nativeSetFrameType(iMask);
    }
}
