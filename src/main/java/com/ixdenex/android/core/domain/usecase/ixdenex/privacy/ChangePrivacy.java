/*
 * Runs two guards in order before asking the repository to set a video's privacy; a failed guard
 * answers the callback with its error code, and no request is sent.
 */
package com.ixdenex.android.core.domain.usecase.ixdenex.privacy;

import com.ixdenex.android.core.repository.device.UserIdProvider;
import com.ixdenex.android.core.repository.remote.api.ContactRepository;
import com.ixdenex.android.domain.error.NoConnectionException;
import com.ixdenex.android.network.NetworkHelper;

/** Makes a video private or public; it needs a connection and a signed-in user. */
public class ChangePrivacy {

    private final ContactRepository repository;
    private final NetworkHelper networkHelper;
    private final UserIdProvider userIdProvider;

    public ChangePrivacy(ContactRepository repository, NetworkHelper networkHelper, UserIdProvider userIdProvider) {
        this.repository = repository;
        this.networkHelper = networkHelper;
        this.userIdProvider = userIdProvider;
    }

    public void execute(String ixdenexId, boolean isPrivate, ContactRepository.Callback<Void> callback) {
        // Connectivity is checked before sign-in, so a signed-out user who is offline gets the
        // no-connection code, not NOT_LOGGED_IN.
        if (!networkHelper.isConnected()) {
            callback.onError(NoConnectionException.INSTANCE.getCode());
        } else if (userIdProvider.getUserId() == null) {
            callback.onError(ContactRepository.NOT_LOGGED_IN);
        } else {
            // Only when both guards pass does the request reach the repository, which answers the
            // same callback.
            repository.setPrivacy(ixdenexId, isPrivate, callback);
        }
    }
}
