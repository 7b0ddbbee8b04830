/*
 * Wraps a native audio encoder from mmap_jni, one Java method per native call. Format settings
 * (input samples, channels, sample rate, sample size, bit rate) are pushed through separate
 * setters. Frames move in and out through parameter objects. The setters, init, close, encodeFrame
 * and getFrame drop the native int result; only the two getters return one.
 */
package com.dranoto.dsg.mmap.api.audioencorder;

public class AudioEncoder {
    private static final String TAG = AudioEncoder.class.getName();
    
    static {
        System.loadLibrary("mmap_jni");
    }
    
    private native int nativeInit();
    private native int nativeClose();
    
    private native int nativeSetInputSamples(int samples);
    private native int nativeGetInputSamples();
    private native int nativeSetNoOfChannels(int nChannels);
    private native int nativeSetSampleRate(int sampleRate);
    private native int nativeSetSampleSizeBytes(int sampleSizeBytes);
    private native int nativeSetBitRate(int bitRate);
    private native int nativeGetMaxOutBufferSize();
    private native int nativeEncodeFrame(AudioEncoderEncodeFrameParams p);
    private native int nativeGetFrame(AudioEncoderGetFrameParams params);
    
    public void init(){
    	nativeInit();
    }
    
    public void close(){
    	nativeClose();
    }

    public void setInputSamples(int samples){
    	nativeSetInputSamples(samples);
    }
    public int getInputSamples(){
    	return nativeGetInputSamples();
    }

    public void setNoOfChannels(int nChannels){
    	nativeSetNoOfChannels(nChannels);
    }
    public void setSampleRate(int sampleRate){
    	nativeSetSampleRate(sampleRate);
    }
    public void setSampleSizeBytes(int sampleSizeBytes){
    	nativeSetSampleSizeBytes(sampleSizeBytes);
    }
    public void setBitRate(int bitRate){
    	nativeSetBitRate(bitRate);
    }
    /**
     * Returns the native value unchanged.
     */
    public int getMaxOutBufferSize(){
    	return nativeGetMaxOutBufferSize();
    }
    
    /**
     * encodeFrame and getFrame exchange data only through their parameter objects, and neither
     * reports the native status to the caller.
     */
    public void encodeFrame(AudioEncoderEncodeFrameParams p){
    	nativeEncodeFrame(p);
    }
    
    public void getFrame(AudioEncoderGetFrameParams params){
    	nativeGetFrame(params);
    }
}
