package com.ixdenex.android.core.domain.share.payload;

import android.content.Context;

import com.ixdenex.android.R;

import java.lang.ref.WeakReference;

/** The app's web link of a video, to share it by when the server gives none. */
public class GetIxdenexPayload {

    private final WeakReference<Context> context;

    public GetIxdenexPayload(WeakReference<Context> context) {
        this.context = context;
    }

    /** Null once the context is gone. */
    public String getLink(String ixdenexId) {
        Context c = context.get();
        return c == null ? null : c.getString(R.string.web_share_deeplink_url) + ixdenexId;
    }
}
