/*
 * Exposes a native audio decoder from the mmap_jni library through thin instance wrappers: each
 * public method passes its arguments straight to one native method and either returns that
 * method's int or drops it. Setup goes through init, either with an AudioDecoderInitParams object
 * or with a file name and two ints. Decoded output moves through AudioDecoderDecodeFrameParams
 * objects given to decodeFrame and getFrame. The class has no instance fields, so whatever the
 * decoder keeps between calls lives behind the native methods.
 */
package com.dranoto.dsg.mmap.api.audiodecoder;

import java.nio.ByteBuffer;

public class AudioDecoder {
    private static final String TAG = AudioDecoder.class.getName();
    
    static {
        // Runs once when the class is initialized; if mmap_jni cannot be loaded, the
        // UnsatisfiedLinkError escapes the initializer and the class cannot be used afterwards.
        System.loadLibrary("mmap_jni");
    }
    
    private native int nativeInit(AudioDecoderInitParams p);
    private native int nativeInitFile(String filename, int zMinBufferCount, int zEncoding);
    private native int nativeClose();

    private native int nativeSeek(int ms) ;
    private native int nativeSkipFrames(int nb);
    
    private native int nativeSetMp3FullDecodeFlag();
    private native int nativeSetMp4Stream(int stream);
    
    private native int nativeDecodeFrame(AudioDecoderDecodeFrameParams p);
    
    private native ByteBuffer nativeGetOutputBuffer();
    
    private native int nativeGetDuration();
    private native int nativeGetSampleSize();
    private native int nativeGetNumChannels();
    private native int nativeGetSampleRate();
    private native int nativeGetProgress();
    private native int nativeGetNumSamples();
    private native int nativeGetTimeStamp();
    
    private native int nativeSetSampleRate(int s);
    
    private native int nativeGetFrame(AudioDecoderDecodeFrameParams p);
    
    private native int nativeReset();
    
    private native int nativeResetMp3FullDecodeFlag();
    
    private native int nativeResetMp3FileInfo();
    
    
    /**
     * The native int result is dropped here, while the file-based overload below returns it to the
     * caller.
     */
    public void init(AudioDecoderInitParams p){
    	nativeInit(p);
    }
    
    public  int init(String filename, int zMinBufferCount, int zEncoding) {
    	return nativeInitFile(filename, zMinBufferCount, zEncoding);
    }

    public void close(){
    	nativeClose();
    }
    
    /**
     * Sets the MP3 full decode flag in the native decoder.
     */
    private  int setMp3FullDecodeFlag(){
    	return nativeSetMp3FullDecodeFlag();
    }
    public void setMp4Stream(int stream){
    	nativeSetMp4Stream(stream);
    }
    
    private  int skipFrames(int nb){
    	return nativeSkipFrames(nb);
    }
    
    public  int seek(int ms){
    	return nativeSeek(ms);
    }
    
    /**
     * Nothing is returned, so any decoded output can reach the caller only through the fields of
     * p.
     */
    public void decodeFrame(AudioDecoderDecodeFrameParams p){
    	 nativeDecodeFrame(p);
    }
    
    public int getDuration(){
    	return nativeGetDuration();
    }
    
    public int getSampleSize(){
    	return nativeGetSampleSize();
    }
    
    public int getNumChannels(){
    	return nativeGetNumChannels();
    }
    
    public int getSampleRate(){
    	return nativeGetSampleRate();
    }
	
    /**
     * Takes the same parameter type as decodeFrame, but passes the native int result back to the
     * caller.
     */
    public int getFrame(AudioDecoderDecodeFrameParams param){
    	return nativeGetFrame(param);
    }
    
	private int reset() {
		return nativeReset();
	}
	private int resetMP3FullDecodeFlag() {
		return nativeResetMp3FullDecodeFlag();
	}
	public int getNumSamples(){
		return nativeGetNumSamples();
	}
	
	/**
	 * The rate is forwarded without any check on its value, and the native result is dropped.
	 */
	public void setSampleRate(int s){
		nativeSetSampleRate(s);
	}
	
	private ByteBuffer getOutputBuffer(){
		return nativeGetOutputBuffer();
	}
	
	private int getTimeStamp(){
		return nativeGetTimeStamp();
	}
	
	private int getProgress(){
		return nativeGetProgress();
	}

	private int resetMP3FileInfo(){
		return nativeResetMp3FileInfo();
	}
}
