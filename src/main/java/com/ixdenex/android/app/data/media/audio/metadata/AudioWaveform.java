/*
 * Mutable bean holding a waveform's id, duration, frame count and per-frame gain values,
 * serializable with a pinned serialVersionUID so stored copies stay readable.
 */
package com.ixdenex.android.app.data.media.audio.metadata;

import java.io.Serializable;

/**
 * Wraps the information recorded in an audio waveform
 */
public class AudioWaveform implements Serializable{
    static final long serialVersionUID = -8748213499740351534L;

    private String id;
    private long duration;
    private int numFrames;
    /**
     * Kept by reference: the setter stores and the getter returns the caller's own array, and
     * nothing ties its length to numFrames.
     */
    private int[] frameGains;

    public long getDuration() {
        return duration;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFrameGains(int[] frameGains) {
        this.frameGains = frameGains;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumFrames(int numFrames) {
        this.numFrames = numFrames;
    }
}
