// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.editor;

public interface AliyunIComposeCallBack {
    void onComposeError(int errorCode);
    void onComposeProgress(int progress);
    void onComposeCompleted();
}
