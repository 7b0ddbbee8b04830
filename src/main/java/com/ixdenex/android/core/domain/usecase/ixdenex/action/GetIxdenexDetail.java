/*
 * Guards the one-video load with a connectivity check and otherwise hands the id and callback
 * unchanged to GetIxdenex, whose repository call answers through that same callback.
 */
package com.ixdenex.android.core.domain.usecase.ixdenex.action;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.core.repository.device.ConnectivityChecker;
import com.ixdenex.android.core.repository.remote.api.ContactRepository;
import com.ixdenex.android.domain.error.NoConnectionException;

/** Loads one video to show it; offline it fails at once with the no-connection code. */
public class GetIxdenexDetail {

    private final GetIxdenex getIxdenex;
    private final ConnectivityChecker connectivityChecker;

    public GetIxdenexDetail(GetIxdenex getIxdenex, ConnectivityChecker connectivityChecker) {
        this.getIxdenex = getIxdenex;
        this.connectivityChecker = connectivityChecker;
    }

    public void execute(String ixdenexId, ContactRepository.Callback<Video> callback) {
        if (!connectivityChecker.isConnected()) {
            // This error reaches the callback on the caller's thread before execute returns, so
            // callers must not assume the callback always comes later.
            callback.onError(NoConnectionException.INSTANCE.getCode());
            return;
        }
        getIxdenex.execute(ixdenexId, callback);
    }
}
