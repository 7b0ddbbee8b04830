/*
 * Java front for a native media job: each public method forwards to its native counterpart and
 * discards the int status it returns.
 */
package com.dranoto.dsg.mmap.api.slowmo;

public class SlowFastUniform {
    private static final String TAG = SlowFastUniform.class.getCanonicalName();

    private native int nativeInit(String inputMediaPath, String outputMediaPath, int duration);
    private native int nativeSave(OnProgressUpdateListener progressListener);
    private native int nativeUnInit();
    private native int nativeCancel();

    public void init(String inputMediaPath, String outputMediaPath, int duration) { nativeInit(inputMediaPath, outputMediaPath, duration); }
    /**
     * Hands the listener straight to native code and returns only when nativeSave returns.
     */
    public void save(OnProgressUpdateListener progressListener) { nativeSave(progressListener); }
    public void unInit() { nativeUnInit(); }
    public void cancel() { nativeCancel(); }
}
