package com.ixdenex.android.app.model.network.api;

import com.ixdenex.android.Ixdenex;
import app.clip.api.AtomicClipsApi;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;

/** The older screens' backend: the services on the app's signed-in client. */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public AtomicClipsApi clips() {
        return DependencyResolver.createService(Ixdenex.getContext(), AtomicClipsApi.class);
    }
}
