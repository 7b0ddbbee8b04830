/*
 * Reduces the video to its id and forwards it with the reason to the remote report call, whose
 * callback type this class's Callback extends.
 */
package com.ixdenex.android.core.repository;

import com.ixdenex.android.core.data.remote.SubmitRemote;
import com.ixdenex.android.model.IxdenexVideo;

/** Submits a report of a video with its reason. */
public class SubmitRepo {
    public interface Callback extends SubmitRemote.Callback {
    }

    private final SubmitRemote remote;

    public SubmitRepo(SubmitRemote remote) {
        this.remote = remote;
    }

    public void submit(IxdenexVideo video, String reason, Callback callback) {
        remote.report(video.getId(), reason, callback);
    }
}
