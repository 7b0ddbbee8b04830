/*
 * Forwards init, addData and uninit to native methods of the mmap_jni library, loaded when the
 * class is initialized; each returns the native int result unchanged.
 */
package com.dranoto.dsg.mmap.api.compress;

import java.nio.ByteBuffer;

public class Compressor {
    static {
        System.loadLibrary("mmap_jni");
    }


    private native int nativeAddData( ByteBuffer inputBuffer);

    public int addData(ByteBuffer inputBuffer) {
        return nativeAddData(inputBuffer);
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
