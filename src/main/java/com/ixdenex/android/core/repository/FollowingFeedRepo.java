package com.ixdenex.android.core.repository;

import com.ixdenex.android.core.data.feed.FollowingRemote;

/** The following feed: load starts from its first page, refresh brings the next one. */
public class FollowingFeedRepo {
    public interface Callback extends FollowingRemote.Callback {
    }

    private final FollowingRemote remote;

    public FollowingFeedRepo(FollowingRemote remote) {
        this.remote = remote;
    }

    public void load(Callback callback) {
        remote.load(callback);
    }

    public void refresh(Callback callback) {
        remote.loadNext(callback);
    }
}
