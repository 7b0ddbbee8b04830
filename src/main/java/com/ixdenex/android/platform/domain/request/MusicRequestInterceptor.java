package com.ixdenex.android.platform.domain.request;

import java.io.IOException;

import app.network.headers.AuthenticatedHeaders;
import okhttp3.Interceptor;
import okhttp3.Response;
import specs.ApiSpecsCatalog;

/**
 * Signs the music requests as the signed-in user (the app's authenticated headers).
 */
public class MusicRequestInterceptor implements Interceptor {

    private final Interceptor headers = new AuthenticatedHeaders(ApiSpecsCatalog.INSTANCE.commonAuthSpecs().getProvider());

    @Override
    public Response intercept(Chain chain) throws IOException {
        return headers.intercept(chain);
    }
}
