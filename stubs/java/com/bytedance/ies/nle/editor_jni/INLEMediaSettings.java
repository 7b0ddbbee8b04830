// Stand-in for the ByteDance NLE editor_jni runtime interface INLEMediaSettings (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


public interface INLEMediaSettings {
    int setPreviewFps(int fps);
    void setSurfaceReDraw(boolean fps);
    void setPageMode(int mode);
    void setDleEnabled(boolean enabled);
    void setDleEnabledPreview(boolean enabled);
    void setDldEnabled(boolean enabled);
    void setDldThrVal(int thrVal);
    void setForceDetectForFirstFrameByClip(boolean enable);
    int setDestroyVersion(boolean old);
    void setAutoPrepare(boolean v);
    void setLoopPlay(boolean enable);
    void enableSimpleProcessor(boolean enable);
    void enableHighSpeedForSingle(boolean enable);
    int enableEffect(boolean enable);
}
