package com.ixdenex.android.app.ui.screen.feed;

import android.content.Context;

import com.ixdenex.android.provider.ResourceProvider;

import java.lang.ref.WeakReference;

/** Resolves what a feed item shows, with the screen's context and resources. */
public class FeedItemResolver {

    private final WeakReference<Context> context;
    private final ResourceProvider resourceProvider;

    public FeedItemResolver(WeakReference<Context> context, ResourceProvider resourceProvider) {
        this.context = context;
        this.resourceProvider = resourceProvider;
    }
}
