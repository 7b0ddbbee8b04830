/*
 * Asks native code in mmap_jni whether a transition is possible for a set of names, after the
 * constructor has passed the frame duration to native init.
 */
package com.dranoto.dsg.mmap.api.transition;

public class MvTransition {

    private static final String TAG = "Transition";

    static {
        System.loadLibrary("mmap_jni");
    }

    public MvTransition(int edlFrameDur) {

        nativeInit(edlFrameDur);
    }


    public boolean isTransitionPossible(String[] transitionNames) {

        // Any nonzero native result counts as true.
        return (nativeIsTPossible(transitionNames) != 0);
    }

    public native int nativeInit(int edlFrameDur);
    public native int nativeIsTPossible(String []imagePaths);


}
