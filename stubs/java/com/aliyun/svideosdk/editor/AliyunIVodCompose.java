// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.editor;

/** Composes a project (its config file) into an output video. */
public interface AliyunIVodCompose {
    int compose(String inputPath, String outputPath, AliyunIComposeCallBack callback);
    int cancelCompose();
    void release();
}
