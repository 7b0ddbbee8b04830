/*
 * Fills one Bundle, picking the put method from each value's runtime type; put returns the builder
 * for chaining.
 */
package com.ixdenex.android.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/** Builds the bundle of an analytics event's properties (or of a screen's extras). */
public class AnalyticsParamsBuilder {

    private final Bundle bundle = new Bundle();

    public AnalyticsParamsBuilder put(String key, Object value) {
        // Null takes the String branch and is stored as a null String.
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Parcelable) {
            // Tested before Serializable, so a value that is both goes in as Parcelable.
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putString(key, value.toString());
        }
        return this;
    }

    public Bundle build() {
        // The same Bundle each time, so later puts still change it.
        return bundle;
    }
}
