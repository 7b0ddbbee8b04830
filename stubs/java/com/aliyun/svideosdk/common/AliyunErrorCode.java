// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.common;

public class AliyunErrorCode {
    public static final int ALIVC_COMMON_RETURN_SUCCESS = 0;

    /** A readable message for an SDK error code. */
    public static String getErrorCodeMessage(int code) {
        return code == ALIVC_COMMON_RETURN_SUCCESS ? "success" : "Aliyun svideosdk error " + code;
    }
}
