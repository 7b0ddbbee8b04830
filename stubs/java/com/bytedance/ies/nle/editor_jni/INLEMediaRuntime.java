// Stand-in for the ByteDance NLE editor_jni runtime interface INLEMediaRuntime (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;

import android.graphics.Bitmap;

/**
 * Declares the media queries and display controls the app calls on the engine: file and keyframe
 * info, metadata, frame grabs, seek locking and display state.
 */
public interface INLEMediaRuntime {
    String getKeyFrameParam(String nleSlotUUID, long time);
    String getFileInfo(String nleSlotUUID, String filePath);
    int addMetadata(String key, String value);
    String getMetadata(String key);
    float getPlayFps();
    PairIntInt getInitSize(int surfaceWidth, int surfaceHeight);
    PairIntInt getInitSize();
    PairIntInt getVideoResolution();
    int getImages(VecLongLong timeStamp, int width, int height, NLE_GET_FRAME_FLAGS flag, INLEListenerGetImage image);
    int cancelGetVideoFrames();
    int lockSeekVideoClip(String nleSlotUUID);
    int unlockSeekVideoClip();
    void setDisplayState(float rotate, float scale, float centerOffsetRate, int canvasW, int canvasH);
    void setDisplayPos(int left, int top, int right, int bottom);
    void setBackgroundColor(int color);
    Bitmap getCurrDisplayImage(int width);
    Bitmap getCurrDisplayImage();
    boolean isUseFilterProcess();
    void setEncoderListener(INLEListenerEncoder encoder);
}
