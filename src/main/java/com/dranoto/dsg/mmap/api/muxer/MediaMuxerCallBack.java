package com.dranoto.dsg.mmap.api.muxer;

/**
 * Muxer progress: onProgressUpdate gets the track ("audio" or "video") and its presentation time
 * in us; onCompleted is called once the muxer has stopped.
 */
public interface MediaMuxerCallBack {
    void onProgressUpdate(Object... args);

    void onCompleted();
}
