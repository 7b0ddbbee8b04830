package com.ixdenex.android.core.domain.device.storage;

import android.content.Context;

import java.lang.ref.WeakReference;

/** Saving a video to the device; the user feed screen builds it for its presenter, which offers no download. */
public class DownloadVideoUseCase {

    private final WeakReference<Context> context;

    public DownloadVideoUseCase(WeakReference<Context> context) {
        this.context = context;
    }
}
