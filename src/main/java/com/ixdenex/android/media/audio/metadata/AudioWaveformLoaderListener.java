/*
 * Receives the finished waveform; onProgress returns false to cancel decoding.
 */
package com.ixdenex.android.media.audio.metadata;

public interface AudioWaveformLoaderListener {
    void onWaveformLoaded(AudioWaveform audioWaveform);
    boolean onProgress(int processedBytes, int totalBytes);
}
