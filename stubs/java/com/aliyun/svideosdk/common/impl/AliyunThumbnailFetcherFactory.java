// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.common.impl;

import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;

public class AliyunThumbnailFetcherFactory {
    /** No project renderer: a request answers onError with NO_RENDERER. */
    public static final int NO_RENDERER = -1;

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new AliyunIThumbnailFetcher() {
            private String configPath;
            @Override public int fromConfigJson(String path) { configPath = path; return 0; }
            @Override public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) { return 0; }
            @Override public int requestThumbnailImage(long[] times, OnThumbnailCompletionListener listener) {
                if (listener != null) listener.onError(NO_RENDERER);
                return NO_RENDERER;
            }
            @Override public void release() { configPath = null; }
        };
    }
}
