package com.ixdenex.android.app.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdenex.android.util.AppHelper;

/**
 * The notifications kept on the device for the signed-in user; they go when the user signs out.
 */
public class NotificationRepository {

    private static final String STORE = "legacy_notifications";

    private final AppHelper appHelper;

    public NotificationRepository(AppHelper appHelper) {
        this.appHelper = appHelper;
    }

    private SharedPreferences store() {
        return appHelper.getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public void clear() {
        store().edit().clear().apply();
    }
}
