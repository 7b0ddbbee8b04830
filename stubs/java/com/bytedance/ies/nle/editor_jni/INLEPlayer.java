// Stand-in for the ByteDance NLE editor_jni runtime interface INLEPlayer (not served by any registry): the members the app implements and calls.
package com.bytedance.ies.nle.editor_jni;


/**
 * Declares the playback lifecycle the app drives: data source, prepare, play, pause, seek, stop,
 * release and destroy, plus the first-frame, output, error and info listeners.
 */
public interface INLEPlayer {
    int destroy();
    long getCurrentPosition();
    NLEModel getDataSource();
    long getDuration();
    int pause();
    int play();
    int prepare();
    int recycleEngine();
    int refreshCurrentFrame();
    int refreshCurrentFrameWithMode(int mode);
    int releaseEngineUnitResourceAsync(INLEListenerAsyncReleaseEngineUnitResource listener);
    int releaseResource();
    int seekDone(long timeStamp);
    int seekGoing(long timeStamp);
    void setDataSource(NLEModel model);
    void setFirstFrameListener(INLEListenerFirstFrame listener);
    void setMVListener(INLEListenerMVInit listener);
    void setOnErrorListener(INLEListenerCommon listener);
    void setPlayRange(long start, long end);
    void setVideoOutputListener(INLEListenerVideoOutput listener);
    NLEPlayerState state();
    int stop();
    void addOnInfoListener(INLEListenerCommon l);
    void removeOnInfoListener(INLEListenerCommon l);
    int seekDone(long timeStamp, INLEListenerSeek listener);
}
