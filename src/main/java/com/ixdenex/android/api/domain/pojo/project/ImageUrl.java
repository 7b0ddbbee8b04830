package com.ixdenex.android.api.domain.pojo.project;

import json.JsonExposed;
import json.JsonName;

/**
 * Carries both the plain url and the signed url for one item.
 */
public class ImageUrl {

    @JsonExposed
    @JsonName("url")
    public String url;

    @JsonExposed
    @JsonName("signed_url")
    public String signedUrl;
}
