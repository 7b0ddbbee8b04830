// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.crop;

public interface CropCallback {
    void onProgress(int percent);
    void onError(int code);
    void onComplete(long duration);
    void onCancelComplete();
}
