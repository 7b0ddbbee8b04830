package com.ixdenex.android.util;

import android.os.Bundle;

/** The properties of an analytics event, put one by one. */
public class AnalyticsParamsBuilder {

    private final Bundle params = new Bundle();

    public AnalyticsParamsBuilder put(String key, Object value) {
        params.putString(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public Bundle build() {
        return params;
    }
}
