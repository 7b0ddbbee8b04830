package com.ixdenex.android.api.domain.pojo.facebook;

import json.JsonName;

/**
 * Single-field wrapper for the value under the JSON key key.
 */
public class Key {

    @JsonName("key")
    public String key;
}
