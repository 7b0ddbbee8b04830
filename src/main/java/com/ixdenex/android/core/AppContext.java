package com.ixdenex.android.core;

import android.content.Context;

/**
 * The application context as the older screens hand it to their collaborators.
 */
public class AppContext {

    private final Context context;

    public AppContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
