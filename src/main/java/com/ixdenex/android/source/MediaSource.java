package com.ixdenex.android.source;

/**
 * A local media file the audio waveform is built from: its path and its size in bytes.
 */
public class MediaSource {

    private final String path;
    private final long size;

    public MediaSource(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
