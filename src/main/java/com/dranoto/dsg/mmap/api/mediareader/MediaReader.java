/*
 * Wraps a native media file reader in the mmap_jni library. An init overload fills a StreamInfo
 * for a file name. The get methods then read audio and video frames into caller-supplied parameter
 * objects, the sync-table and sync-frame methods move between key frames, seekToTime repositions,
 * and Close releases the reader. Most wrappers return the native int result directly.
 */
package com.dranoto.dsg.mmap.api.mediareader;

import com.dranoto.dsg.mmapcodec.CodecConstants;

public class MediaReader {
    static {
        System.loadLibrary("mmap_jni");
    }
    private static final String TAG = MediaReader.class.getName();

    public MediaReader() {

    }

    public int Close() {
        return nativeClose();
    }

    private native int nativeClose();

    public int getAudioFrame(MediaReaderGetAudioFrameParams mediaReaderGetAudioFrameParams) {
        return nativeGetAudioFrame(mediaReaderGetAudioFrameParams);
    }

    private native int nativeGetAudioFrame(MediaReaderGetAudioFrameParams mediaReaderGetAudioFrameParams);

    public int getStreamInfo(String filename, StreamInfo streamInfo) {
        return nativeGetStreamInfo(filename, streamInfo);
    }
    private native int nativeGetStreamInfo(String filename, StreamInfo streamInfo);

    public int getVideoFrame(MediaReaderGetVideoFrameParams mediaReaderGetVideoFrameParams) {
        return nativeGetVideoFrame(mediaReaderGetVideoFrameParams);
    }
    private native int nativeGetVideoFrame(MediaReaderGetVideoFrameParams mediaReaderGetVideoFrameParams);

    public int[] getVideoSyncTable() {
        return nativeGetVideoSyncTable();
    }
    private native int[] nativeGetVideoSyncTable();

    /**
     * The native int result is discarded here and in goToPrevSyncFrame.
     */
    public void goToNextSyncFrame() {
        nativeGoToNextSyncFrame();
    }
    private native int nativeGoToNextSyncFrame();

    public void goToPrevSyncFrame() {
        nativeGoToPrevSyncFrame();
    }
    private native int nativeGoToPrevSyncFrame();

    public int init(String filename, StreamInfo streamInfo) {
        return nativeInit(filename, streamInfo);
    }
    private native int nativeInit(String filename, StreamInfo streamInfo);

    /**
     * Passes the enum's numeric code to native code. A null codecSelection throws
     * NullPointerException before any native call.
     */
    public int init(String filename, StreamInfo streamInfo, CodecConstants.EMvCodecSelections codecSelection, int permission) {
        return nativeInitO(filename, streamInfo, codecSelection.getCode(), permission);
    }
    private native int nativeInitO(String filename, StreamInfo streamInfo, int codecSelection, int permission);

    public boolean is3DStream() {
        // Any nonzero native result counts as a 3D stream.
        return 0 != nativeIs3DStream();
    }
    private native int nativeIs3DStream();

    /**
     * Returns params.time as it stands after the native call, so the caller gets whatever time the
     * native side leaves there rather than the native int result.
     */
    public int seekToTime(int time) {
        MediaReaderSeekToParams params = new MediaReaderSeekToParams();
        params.time = time;
        nativeSeekToTime(params);
        return params.time;
    }
    private native int nativeSeekToTime(MediaReaderSeekToParams params);
}
