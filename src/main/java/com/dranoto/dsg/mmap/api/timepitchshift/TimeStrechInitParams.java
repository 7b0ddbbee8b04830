package com.dranoto.dsg.mmap.api.timepitchshift;

/**
 * Settings TimeStrech.init passes to the native stretcher: PCM format, samples per call and the
 * time and pitch ratios.
 */
public class TimeStrechInitParams {
    public int sampleRate;
    public int channels;
    public int sampleDuration;
    public double timeshiftratio;
    public double pitchshiftratio;
}
