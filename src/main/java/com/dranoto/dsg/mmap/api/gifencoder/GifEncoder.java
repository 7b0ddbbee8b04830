/*
 * Wraps native GIF encoding in the mmap_jni library. gIFInit passes a GIFParameters object,
 * addFrame hands over one Frame per call, and gIFClose ends the session. These three drop the
 * native int result.
 */
package com.dranoto.dsg.mmap.api.gifencoder;

public class GifEncoder {
    static {
        System.loadLibrary("mmap_jni");
    }
    private static final String TAG = GifEncoder.class.getName();

    public GifEncoder() {

    }

    private native int nativeGIFInit(GIFParameters outGIFParameters);

    public void gIFInit(GIFParameters outGIFParameters) {
        nativeGIFInit(outGIFParameters);
    }

    private native int nativeAddFrame( Frame inputFrame);

    public void addFrame(Frame inputFrame) {
        nativeAddFrame(inputFrame);
    }

    private native GIFFrame nativeGetGifHeader(GIFFrame gifHeader);

    /**
     * Allocates a GIFFrame for the native side to fill and returns the native call's result, which
     * need not be the allocated object.
     */
    public GIFFrame getGifHeader(){
        GIFFrame gifHeader = new GIFFrame();

        return nativeGetGifHeader(gifHeader);
    }

    private native GIFFrame nativeGetGif(GIFFrame gif);

    /**
     * Works the same way as getGifHeader: a fresh GIFFrame goes in, and the native return value is
     * what the caller gets.
     */
    public GIFFrame getGif(){
        GIFFrame gif = new GIFFrame();

        return nativeGetGif(gif);
    }


    private native int nativeGIFClose();


    public void gIFClose() {
        nativeGIFClose();
    }

}
