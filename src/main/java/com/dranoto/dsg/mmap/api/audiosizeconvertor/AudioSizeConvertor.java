/*
 * Drives a native file-to-file audio conversion in mmap_jni. The caller passes input path, output
 * path and a position to initConverter, then runs convert with a progress listener, and
 * unInitConverter releases the native side. Every wrapper drops the native int result.
 */
package com.dranoto.dsg.mmap.api.audiosizeconvertor;

public class AudioSizeConvertor {
    private static final String TAG = AudioSizeConvertor.class.getName();
    
    static {
        System.loadLibrary("mmap_jni");
    }
    
    private native int nativeInitConverter(String inputFilePath,String outputFilePath,int position);
    private native int nativeConvert(OnProgressUpdateListener listener);
    private native int nativeUnInitConverter();
    
    
    private native int nativeCancelConvert();
    
    public void cancel(){
    	nativeCancelConvert();
    }

    public void initConverter(String inputFilePath,String outputFilePath,int position){
    	nativeInitConverter(inputFilePath,outputFilePath,position);
    }
    
    public void unInitConverter(){
    	nativeUnInitConverter();
    }

    /**
     * The listener object is handed to native code as is, with no null check in Java.
     */
    public void convert(OnProgressUpdateListener listener){
    	nativeConvert(listener);
    }

}
