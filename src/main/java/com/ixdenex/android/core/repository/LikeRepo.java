/*
 * Passes like and unlike requests for a video id straight to the remote source, whose callback
 * type this class's Callback extends and which reports the result.
 */
package com.ixdenex.android.core.repository;

import com.ixdenex.android.core.data.remote.LikeRemote;

public class LikeRepo {
    public interface Callback extends LikeRemote.Callback {
    }

    private final LikeRemote remote;

    public LikeRepo(LikeRemote remote) {
        this.remote = remote;
    }

    public void like(String videoId, Callback callback) {
        remote.like(videoId, callback);
    }

    public void unlike(String videoId, Callback callback) {
        remote.unlike(videoId, callback);
    }
}
