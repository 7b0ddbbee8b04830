// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.common;

import android.graphics.Bitmap;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;

/** Renders frames of a project (its config JSON) at given times. */
public interface AliyunIThumbnailFetcher {
    enum CropMode { TOP, Mediate, BOTTOM }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap frameBitmap, long time);
        void onError(int errorCode);
    }

    interface OnThumbnailCompletionListener {
        void onThumbnailReady(Bitmap frameBitmap, long time, int index);
        void onError(int errorCode);
    }

    int fromConfigJson(String configPath);
    int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);
    int requestThumbnailImage(long[] times, OnThumbnailCompletionListener listener);
    void release();
}
