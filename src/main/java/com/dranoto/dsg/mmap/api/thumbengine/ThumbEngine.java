/*
 * Loading this class loads the mmap_jni library, and the public methods forward codec setup,
 * per-frame requests and closing to private native methods. CodecFrameParams is handed to native
 * code at init and again on each frame request, while nativeIsTPossible is the one native method
 * callers reach directly.
 */
package com.dranoto.dsg.mmap.api.thumbengine;

import com.dranoto.dsg.mmapcodec.CodecFrameParams;
import com.dranoto.dsg.mmapcodec.CodecInitParams;

public class ThumbEngine {
    private static final String TAG = ThumbEngine.class.getCanonicalName();
	
    public native int nativeIsTPossible();

    private native int nativeInitCodec(CodecInitParams initParams,CodecFrameParams frames);
	
    private native int nativeGetNextFrame(CodecFrameParams frames);
	
    private native int nativeCloseCodec();
	
    static {
        System.loadLibrary("mmap_jni");
    }
	
    public void closeCodec() {
    	nativeCloseCodec();
    }
    public void getNextFrame(CodecFrameParams frames) {
    	nativeGetNextFrame(frames);
    }
    public void initCodec(CodecInitParams initParams,CodecFrameParams frames) {
    	nativeInitCodec(initParams, frames);
    }
}
