/*
 * Wraps native defishing in the mmap_jni library. init passes input and output file names plus
 * DefishParams and TimeIntervalParams objects for the native side to fill. getFrame fills a
 * DefishGetFrameParams and is the only wrapper that returns the native int result. init, save,
 * cancel and unInit drop theirs.
 */
package com.dranoto.dsg.mmap.api.defish;

public class Defish {
    static {
        System.loadLibrary("mmap_jni");
    }
    private static final String TAG = Defish.class.getName();

    public Defish() {

    }

    private native int nativeInit(String inputFilename, String outputFilename,DefishParams outDefishParams, TimeIntervalParams outTimeIntervalParams);

    public void init(String inputFilename, String outputFilename,DefishParams outDefishParams, TimeIntervalParams outTimeIntervalParams){
        nativeInit(inputFilename,outputFilename,outDefishParams,outTimeIntervalParams);
    }

    private native int nativeGetFrame(DefishGetFrameParams outputBuffer);

    public int getFrame(DefishGetFrameParams outputBuffer){
        return nativeGetFrame(outputBuffer);
    }

    private native int nativeSave(OnProgressUpdateListener callbackHander);

    /**
     * The listener is handed to native code, which may report progress through it during the call.
     */
    public void save(OnProgressUpdateListener callbackHander) {
        nativeSave(callbackHander);
    }

    private native int nativeCancel();

    public void cancel() {
        nativeCancel();
    }

    private native int nativeUnInit();

    public void unInit(){
         nativeUnInit();
    }

}
