/*
 * Thin Java bridge to a native media writer in the mmap_jni library: each public method forwards
 * its arguments to a matching native method. Only the five-argument Init returns the native
 * status; the other wrappers drop it. The class keeps no Java state, so nothing here checks the
 * order of Init, frame, finishSaving and Close calls.
 */
package com.dranoto.dsg.mmap.api.mediasaver;

import com.dranoto.dsg.mmapcodec.CodecConstants;

import java.nio.ByteBuffer;

public class MediaSaver {
    private static final String TAG = MediaSaver.class.getName();

    static {
        // Runs during class initialisation; if the library cannot be found, initialisation fails
        // with an UnsatisfiedLinkError and no native method is usable.
        System.loadLibrary("mmap_jni");
    }

    private native int nativeAddAudioFrame(ByteBuffer buffer, int nSize, int timestamp);

    private native int nativeAddVideoFrame(ByteBuffer ydata, int duration);

    private native int nativeClose();

    private native int nativeFinishSaving(int iWaitbeforeFinish);

    private native int nativeInit(String filename, AudioParams stAudio, VideoParams pstVideoDes);

    private native int nativeInitO(String filename, AudioParams stAudio, VideoParams pstVideoDes,
                                   int mv_codec_selection, int options);

    private native int nativeObtainState(PauseState pState);

    private native int nativeRestoreState(PauseState pState);

    private native int nativeSetFrameType(int iMask);

    public void Close() {
        this.nativeClose();
    }

    /**
     * The codec selection enum is reduced to its integer code before crossing into native code.
     */
    public int Init(String filename, AudioParams stAudio, VideoParams pstVideoDes,
                    CodecConstants.EMvCodecSelections mv_codec_selection, int options) {
        return this.nativeInitO(filename, stAudio, pstVideoDes, mv_codec_selection.getCode(),
                options);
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
     * A fresh PauseState is allocated for each call and handed to the native side, and that same
     * object is returned, so the caller gets whatever the native call stored in it.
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
