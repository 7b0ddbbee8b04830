/*
 * Static front for native frame resizing: resize passes both parameter objects to native code from
 * mmap_jni and drops its int result.
 */
package com.dranoto.dsg.mmap.api.resizetools;

/**
 *Utility class used for resizing frames
 */
public class ResizeTools {

    private static final String TAG = ResizeTools.class.getCanonicalName();

    private static native int nativeResize(ResizeFrameParam input, ResizeFrameParam output);

    public static void resize(ResizeFrameParam input, ResizeFrameParam output) {
        nativeResize(input, output);
    }

    static {
        System.loadLibrary("mmap_jni");
    }
}
