package com.dranoto.dsg.mmap.api.encoder.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * Receives the AAC encoder's output: the new output format, then each encoded buffer (the buffer
 * is released right after the call returns).
 */
public interface AudioEncoderCallBack {
    void onOutputFormatChanged(MediaCodec codec, MediaFormat format);

    void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info);
}
