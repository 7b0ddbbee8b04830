package com.ixdenex.android.core.repository;

import com.ixdenex.android.core.data.remote.IxdenexRemote;

public class IxdenexRepo {
    public interface Callback extends IxdenexRemote.Callback {
    }

    private final IxdenexRemote remote;

    public IxdenexRepo(IxdenexRemote remote) {
        this.remote = remote;
    }

    /** status: whether the video is to be private; the caption is not changed here. */
    public void updateStatus(String videoId, boolean status, String caption, Callback callback) {
        remote.setPrivacy(videoId, status, callback);
    }
}
