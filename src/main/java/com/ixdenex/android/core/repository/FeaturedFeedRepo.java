package com.ixdenex.android.core.repository;

import com.ixdenex.android.core.data.feed.FeaturedRemote;

/** The featured feed: load starts from its first page, refresh brings the next one. */
public class FeaturedFeedRepo {
    public interface Callback extends FeaturedRemote.Callback {
    }

    private final FeaturedRemote remote;

    public FeaturedFeedRepo(FeaturedRemote remote) {
        this.remote = remote;
    }

    public void load(Callback callback) {
        remote.load(callback);
    }

    public void refresh(Callback callback) {
        remote.loadNext(callback);
    }
}
