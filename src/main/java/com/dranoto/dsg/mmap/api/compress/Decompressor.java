/*
 * Forwards init, getData and uninit to native methods of the mmap_jni library; getData returns
 * whatever ByteBuffer the native side produces.
 */
package com.dranoto.dsg.mmap.api.compress;

import java.nio.ByteBuffer;

public class Decompressor {
    static {
        System.loadLibrary("mmap_jni");
    }


    private native ByteBuffer nativeGetData();

    public ByteBuffer getData() {
        return nativeGetData();
    }


    private native int nativeInit( String colValues);

    public int init(String colValues) {
        return nativeInit(colValues);
    }


    private native int nativeUninit();

    public int uninit() {
        return nativeUninit();
    }

}
