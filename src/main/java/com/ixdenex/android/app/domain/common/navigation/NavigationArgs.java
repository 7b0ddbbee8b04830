package com.ixdenex.android.app.domain.common.navigation;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * What an older screen hands on when it opens another one or finishes: extras, and the result
 * code or request code.
 */
public class NavigationArgs {

    /** The "no code" value (a launch without a result). */
    public static final int NONE = 32767;

    private final Bundle extras;
    private final int resultCode;
    private final int requestCode;
    private final String source;

    private NavigationArgs(Bundle extras, int resultCode, int requestCode, String source) {
        this.extras = extras;
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.source = source;
    }

    /** The screen the navigation starts from (for analytics), or null. */
    public String getSource() {
        return source;
    }

    public Bundle getExtras() {
        return new Bundle(extras);
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();
        private int resultCode = NONE;
        private int requestCode = NONE;
        private String source;

        /** Adds all of the given extras (none when null). */
        public Builder extras(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        /** Null values are left out; other types a Bundle can't hold throw. */
        public Builder put(String key, Object value) {
            if (value == null) return this;
            if (value instanceof Integer) extras.putInt(key, (Integer) value);
            else if (value instanceof Long) extras.putLong(key, (Long) value);
            else if (value instanceof Boolean) extras.putBoolean(key, (Boolean) value);
            else if (value instanceof Float) extras.putFloat(key, (Float) value);
            else if (value instanceof Double) extras.putDouble(key, (Double) value);
            else if (value instanceof String) extras.putString(key, (String) value);
            else if (value instanceof Bundle) extras.putBundle(key, (Bundle) value);
            else if (value instanceof Parcelable) extras.putParcelable(key, (Parcelable) value);
            else if (value instanceof Serializable) extras.putSerializable(key, (Serializable) value);
            else throw new IllegalArgumentException("Can't pass " + value.getClass() + " as '" + key + "'");
            return this;
        }

        public Builder resultCode(int code) {
            this.resultCode = code;
            return this;
        }

        public Builder requestCode(int code) {
            this.requestCode = code;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public NavigationArgs build() {
            return new NavigationArgs(new Bundle(extras), resultCode, requestCode, source);
        }
    }

    /** The builder under the setter names some screens use. */
    public static class NavigationArgsBuilder extends Builder {
        public NavigationArgsBuilder putExtra(String key, Object value) {
            put(key, value);
            return this;
        }

        public NavigationArgsBuilder setSource(String source) {
            source(source);
            return this;
        }

        public NavigationArgsBuilder setRequestCode(int code) {
            requestCode(code);
            return this;
        }

        public NavigationArgsBuilder setResultCode(int code) {
            resultCode(code);
            return this;
        }
    }
}
