/*
 * Wraps a single string value read from the key field.
 */
package com.ixdenex.android.api.domain.pojo.facebook;

import com.google.gson.annotations.SerializedName;

public class Key {

    @SerializedName("key")
    public String key;
}
