package com.ixdenex.android.provider;

import android.content.Context;

/** The app's resources, for classes that hold no context of their own. */
public class ResourceProvider {

    private final Context context;

    public ResourceProvider(Context context) {
        this.context = context.getApplicationContext();
    }
}
