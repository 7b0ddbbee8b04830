/*
 * Carries screen arguments in a private Bundle. NavArgsBuilder fills a bundle according to each
 * value's type, and build and toBundle hand out copies of it. The from method turns a request's
 * extras map into NavArgs through the builder. A Navigator then passes the result of toBundle on
 * as fragment arguments or intent extras.
 */
package com.ixdenex.android.platform.navigation.core.common;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

import app.common.args.RequestArgs;

/**
 * Arguments for the screen a navigator opens: the fragment's arguments or the activity's extras.
 */
public class NavArgs {

    private final Bundle bundle;

    public NavArgs() {
        this(new Bundle());
    }

    private NavArgs(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        // This is a shallow copy, so adding or removing keys in it leaves this object's bundle
        // unchanged.
        return new Bundle(bundle);
    }

    /** The current navigation request's extras as NavArgs. */
    public static NavArgs from(RequestArgs args) {
        NavArgsBuilder builder = new NavArgsBuilder();
        // A null request gives empty arguments.
        if (args != null) {
            for (Map.Entry<String, Object> e : args.getExtras().entrySet()) {
                builder.put(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    public static class NavArgsBuilder {
        private final Bundle bundle = new Bundle();

        /** Null values are left out; other types a Bundle can't hold throw. */
        public NavArgsBuilder put(String key, Object value) {
            if (value == null) return this;
            // Order matters because the first matching type wins: a Bundle is stored as a bundle
            // although it is also Parcelable, and a String is stored as a string although it is
            // also Serializable.
            if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Long) bundle.putLong(key, (Long) value);
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Float) bundle.putFloat(key, (Float) value);
            else if (value instanceof Double) bundle.putDouble(key, (Double) value);
            else if (value instanceof String) bundle.putString(key, (String) value);
            else if (value instanceof Bundle) bundle.putBundle(key, (Bundle) value);
            else if (value instanceof Parcelable) bundle.putParcelable(key, (Parcelable) value);
            else if (value instanceof Serializable) bundle.putSerializable(key, (Serializable) value);
            else throw new IllegalArgumentException("Can't pass " + value.getClass() + " as '" + key + "'");
            return this;
        }

        public NavArgs build() {
            // The bundle is copied, so later put calls on the builder don't change NavArgs that
            // were already built.
            return new NavArgs(new Bundle(bundle));
        }
    }
}
