package com.dranoto.dsg.mmap.api.videoreverser;

/**
 * Progress callback handed to the native side; state is a progress stage, progress a percentage
 * (same shape as the listener the video editor passes to its native play).
 */
public interface OnProgressUpdateListener {
    void onProgressUpdate(int state, float progress);
}
