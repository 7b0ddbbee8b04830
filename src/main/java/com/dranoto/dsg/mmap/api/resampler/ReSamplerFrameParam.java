package com.dranoto.dsg.mmap.api.resampler;

import java.nio.ByteBuffer;

/**
 * One PCM chunk passed to or read back from the resampler: the direct buffer and the number of
 * bytes in it.
 */
public class ReSamplerFrameParam {
    public ByteBuffer buffer;
    public int frameSize;
}
