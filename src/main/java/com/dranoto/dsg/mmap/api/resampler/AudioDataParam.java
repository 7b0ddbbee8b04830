package com.dranoto.dsg.mmap.api.resampler;

/**
 * One side (input or output) of the resampler's audio format.
 */
public class AudioDataParam {
    public int sampleRate;
}
