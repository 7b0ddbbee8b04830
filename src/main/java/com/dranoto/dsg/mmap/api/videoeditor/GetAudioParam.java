/*
 * Mutable holder for an audio buffer, its size in bytes and a timestamp in milliseconds.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

import java.nio.ByteBuffer;

public class GetAudioParam {
    
    public ByteBuffer buffer;
    public int bufferSizeBytes;
    public long timeStampMsec;
}
