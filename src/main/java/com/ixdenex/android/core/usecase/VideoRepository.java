package com.ixdenex.android.core.usecase;

import com.ixdenex.android.core.data.remote.VideoRemote;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.NetworkException;

/** Users' videos, page by page: the first page of a user's, then the next page of the last list. */
public class VideoRepository {
    public interface Callback extends VideoRemote.Callback {
    }

    private final VideoRemote videoRemote;

    public VideoRepository(VideoRemote videoRemote) {
        this.videoRemote = videoRemote;
    }

    /** The signed-in user's videos; signed out, a 401. */
    public void getOwnVideos(Callback callback) {
        IxdenexUser user = AuthManager.getCurrentUser();
        if (user == null) {
            callback.onError(new NetworkException(401, 0, null, null));
            return;
        }
        videoRemote.getUserVideos(user.getUsername(), callback);
    }

    public void getUserVideos(String username, Callback callback) {
        videoRemote.getUserVideos(username, callback);
    }

    public void resetPaging() {
        videoRemote.resetPaging();
    }

    public void getMoreVideos(Callback callback) {
        videoRemote.getNextVideos(callback);
    }
}
