// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk), not served by any registry: called members only; the
// crop/compose engines are not rebuilt.
package com.aliyun.svideosdk.common.struct.common;

public enum MediaType { ANY_VIDEO_TYPE, ANY_IMAGE_TYPE }
