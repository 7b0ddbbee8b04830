/*
 * Serializable holder for one audio waveform: an id, a duration, and a per-frame gain array with
 * its count. AudioWaveformBuilder fills it. It has plain setters and getters only, so nothing
 * checks that numFrames matches the length of frameGains.
 */
package com.ixdenex.android.media.audio.metadata;

import java.io.Serializable;

public class AudioWaveform implements Serializable {

    static final long serialVersionUID = -8748213499740351534L;

    private long duration;
    private String id;
    private int numFrames;
    private int[] frameGains;

    public long getDuration() {
        return duration;
    }

    public void setNumFrames(int numFrames) {
        this.numFrames = numFrames;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFrameGains(int[] frameGains) {
        this.frameGains = frameGains;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public String getId() {
        return id;
    }

    public int getNumFrames() {
        return numFrames;
    }
}
