/*
 * Builds an Android Bundle fluently: each put stores the value and returns this builder so that
 * calls can be chained.
 */
package com.ixdenex.android.app.util;

import android.os.Bundle;

import java.io.Serializable;

public class BundleBuilder  {
    private final Bundle bundle = new Bundle();

    /**
     * Returns the live bundle, not a copy, so puts made afterwards still change it.
     */
    public Bundle getBundle() { return bundle; }

    public BundleBuilder putInt(String key, int val) {
        bundle.putInt(key, val);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable val) {
        bundle.putSerializable(key, val);
        return this;
    }

    public BundleBuilder putString(String key, String val) {
        bundle.putString(key, val);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean val) {
        bundle.putBoolean(key, val);
        return this;
    }
}
