// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.crop;

/** Crops/trims one media file into an output video as its CropParam describes. */
public interface AliyunICrop {
    void setCropParam(CropParam param);
    void setCropCallback(CropCallback callback);
    int startCrop();
    void cancel();
    void dispose();
}
