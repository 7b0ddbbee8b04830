// Stand-in for the ByteDance VESDK listeners (com.ss.android.vesdk.VEListener), not served by any registry: called members only.
package com.ss.android.vesdk;

import android.graphics.Bitmap;

public class VEListener {
    public interface AudioCommonFilterListener {
        void onPreprocess(String filterType, int status, byte[] data);
    }

    public interface VEEditorAsyncReleaseEngineUnitResourceListener {
        void onReleaseEngineUnitResourceError(int errorCode);
        void onReleaseEngineUnitResourceSuccess();
    }

    public interface VEEditorCompileListener {
        void onCompileDone();
        void onCompileError(int errorCode, int retCode, float flag, String info);
        void onCompileProgress(float progress);
    }

    public interface VEEditorSeekListener {
        void onSeekDone(int code);
    }

    public interface VEEncoderListener {
        void onEncoderDataAvailable(byte[] encodedData, int presentationTimeUs, int size, boolean isVideo);
    }

    public interface VEFirstFrameListener {
        void onRendered();
    }

    public interface VEGetImageListener {
        int onGetImageData(byte[] rgbaData, int w, int h, int lineSize, float timeStamp);
    }

    public interface VEInfoStickerBufferListener {
        Bitmap onGetBuffer(int index);
    }

    public interface VEKeyFrameListener {
        void onProcessCallback(int index, int order, String framePath);
        void onDisplayCallback(int index, int order, int format);
    }

    public interface VEMVInitListener {
        void onInited();
    }

    public interface VERecorderStateExtListener {
        void onInfo(int code, int extra, String msg);
        void onNativeInit(int code, String p1);
        void onHardEncoderInit(boolean p0);
        void onError(int p0, String p1);
    }

    public interface VECallListener {
        void onDone(int ret);
    }

    public interface VEVideoOutputListener {
        void onRefresh(int code, int time);
    }
}
