package com.dranoto.dsg.mmap.api.imagedecoder;

import com.dranoto.dsg.mmapcodec.CodecFrameParams;
import com.dranoto.dsg.mmapcodec.CodecInitParams;

public class ImageDecoder {
    static {
        System.loadLibrary("mmap_jni");
    }
    private static final String TAG = ImageDecoder.class.getName();

    public ImageDecoder() {

    }

    private native int nativeInitCodec(CodecInitParams codecInitParams, CodecFrameParams codecFrameParams);

    /**
     * Native init takes both objects. Status codes from native init, next-frame and close are not
     * returned by these wrappers.
     */
    public void initCodec(CodecInitParams codecInitParams, CodecFrameParams codecFrameParams) {
        nativeInitCodec(codecInitParams, codecFrameParams);
    }

    private native int nativeGetNextFrame(CodecFrameParams codecFrameParams);

    public void getNextFrame(CodecFrameParams codecFrameParams) {
        nativeGetNextFrame(codecFrameParams);
    }

    private native int nativeCloseCodec();

    public void closeCodec() {
        nativeCloseCodec();
    }

}
