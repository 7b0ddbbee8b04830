package com.ixdenex.android.api.domain.pojo.project;

import json.JsonName;

/**
 * Video, image and preview all reuse ImageUrl, so each has url and signedUrl.
 */
public class IxdenexSignedUrl {

    @JsonName("uuid")
    public String uuid;

    @JsonName("video")
    public ImageUrl videoUrl;

    @JsonName("image")
    public ImageUrl imageUrl;

    @JsonName("preview")
    public ImageUrl previewUrl;
}
