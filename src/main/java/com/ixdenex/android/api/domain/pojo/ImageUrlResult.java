package com.ixdenex.android.api.domain.pojo;

import com.ixdenex.android.api.domain.pojo.project.ImageUrl;

import json.JsonExposed;
import json.JsonName;

/**
 * Response wrapping a single ImageUrl read from the image key.
 */
public class ImageUrlResult {

    @JsonExposed
    @JsonName("image")
    public ImageUrl imageUrl;

}
