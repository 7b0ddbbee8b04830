/*
 * Wraps native trim-and-join of media clips plus music details into one output video path. Each
 * wrapper compares the native status with MV_OK and throws a RuntimeException when they differ.
 * save hands its listener down to native code.
 */
package com.dranoto.dsg.mmap.api.trimjoin;

public class TrimJoiner {

    /**
     * Never assigned, so it keeps Java's default 0; any nonzero native status therefore throws.
     */
    private static int MV_OK;
    private static final String TAG = TrimJoiner.class.getCanonicalName();

    private native int nativeCancel();

    private native int nativeInit(TrimJoinerMediaDetails[] medias, TrimJoinerMusicDetails music, String outputVideoPath);

    private native int nativeSave(TrimJoinerOnProgressUpdateListener listener);

    private native int nativeUnInit();

    public void cancel() {
        if (nativeCancel() != MV_OK) {
            throw new RuntimeException("int native failed");
        }
    }

    public void init(TrimJoinerMediaDetails[] medias, TrimJoinerMusicDetails music, String outputVideoPath) {
        if (nativeInit(medias, music, outputVideoPath) != MV_OK) {
            throw new RuntimeException("int native failed");
        }
    }

    public void save(TrimJoinerOnProgressUpdateListener listener) {
        if (nativeSave(listener) != MV_OK) {
            throw new RuntimeException("int native failed");
        }
    }

    public void unInit() {
        if (nativeUnInit() != MV_OK) {
            throw new RuntimeException("int native failed");
        }
    }

}
