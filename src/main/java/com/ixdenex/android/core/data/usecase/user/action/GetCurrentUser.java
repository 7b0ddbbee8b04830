/*
 * Loads the signed-in user's own profile through FeedVideoService and VideoCall, reporting
 * loading, the user or an error through the callback.
 */
package com.ixdenex.android.core.data.usecase.user.action;

import com.ixdenex.android.api.domain.pojo.user.User;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.VideoCall;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.session.UserSession;

/** Loads the signed-in user's profile; an error when nobody is signed in (521). */
public class GetCurrentUser {
    public interface Callback {
        void onUserError(BaseDomainException ex);

        void onUserLoaded(User user);

        void onUserLoading();
    }

    private final FeedVideoService service;

    public GetCurrentUser(FeedVideoService service) {
        this.service = service;
    }

    public void execute(final Callback callback, Void unused) {
        // Checked before any request: with no session, the error arrives at once on the calling
        // thread and onUserLoading is never called.
        if (!UserSession.isLoggedIn()) {
            callback.onUserError(new BaseDomainException(521));
            return;
        }
        callback.onUserLoading();
        // VideoCall delivers both outcomes on the main thread, with HTTP errors already mapped to
        // the older codes; for example, 401 becomes 521.
        VideoCall.enqueue(service.getCurrentUser(), new VideoCall.Result<User>() {
            @Override
            public void onSuccess(User user) {
                callback.onUserLoaded(user);
            }

            @Override
            public void onError(BaseDomainException e) {
                callback.onUserError(e);
            }
        });
    }
}
