package com.ixdenex.android.app.model.pojo;

import serialization.ExposedField;
import serialization.SerializedField;

public class ImageUrl {

    @ExposedField
    @SerializedField("signed_url")
    public String signedUrl;

    @ExposedField
    @SerializedField("url")
    public String url;
}
