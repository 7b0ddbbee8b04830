package com.dranoto.dsg.mmap.api.audiotools;

public class AudioTools {
    private static final String TAG = AudioTools.class.getName();
    
    static{
    	// A missing library throws here, and the class fails to initialise.
    	System.loadLibrary("mmap_jni");
    }

    private native int nativeCropAudio(String inPath, String outPath, int startPositionMS, int endPositionMS, OnProgressUpdateListener listener);
    private native int nativeExtractAudio(String videoPath, String audioPath, OnProgressUpdateListener listener);
    private native int nativeConvertAudio(String inPath, String outPath, int startPositionMS, int endPositionMS, OnProgressUpdateListener listener);
	private native int nativeConvertAndCropAudio(String inPath, String outPath, int startPositionMS, int endPositionMS, OnProgressUpdateListener listener);

    /**
     * Positions are in milliseconds. The native status is dropped, so progress and outcome are
     * visible only through the listener.
     */
    public void convertAudio(String inPath, String outPath, int startPositionMS, int endPositionMS, OnProgressUpdateListener listener) {
    	nativeConvertAudio(inPath, outPath, startPositionMS, endPositionMS, listener);
	}    
    
    /**
     * Crops the input audio between the given positions into the output file.
     * @param inPath input audio file path
     * @param outPath output audio file path
     * @param startPositionMS
     * @param endPositionMS
     * @param listener
     */
    public void cropAudio(String inPath,String outPath,int startPositionMS, int endPositionMS, OnProgressUpdateListener listener){
    	// The native status is dropped. As with the other wrappers, any progress or result is
    	// reported only through the listener.
    	nativeCropAudio(inPath, outPath, startPositionMS, endPositionMS, listener);     
    };

    /**
     * Extracts the audio track of a video into an audio file.
     * @param inputVideo input video file path
     * @param outAudio output audio file path
     * @param listener
     */
    public void extractAudio(String inputVideo,String outAudio,OnProgressUpdateListener listener){
    	// The native status is dropped.
    	nativeExtractAudio(inputVideo, outAudio, listener);
    }

}
