// Stand-in for the ByteDance VESDK waveform result (com.ss.android.ttve.model.VEWaveformVisualizer), not served by any registry.
package com.ss.android.ttve.model;

public class VEWaveformVisualizer {
    public static final int MultiChannelMean = 1;
    public static final int SampleMax = 2;
    public float[] waveBean;
}
