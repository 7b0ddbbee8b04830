package com.ixdenex.android.app.model.pojo;

import serialization.ExposedField;
import serialization.SerializedField;

/**
 * Wraps one ImageUrl under the key image.
 */
public class ImageUrlResult {
    @ExposedField
    @SerializedField("image")
    public ImageUrl imageUrl;
}
