package com.ixdenex.android.app.model.interactor.account;

import com.ixdenex.android.app.model.pojo.User;

/**
 * The signed-in user's profile as the settings screen shows it.
 */
public class ProfileInteractor {

    private final CommentInteractor commentInteractor;
    private final UserInteractor userInteractor;

    public ProfileInteractor(CommentInteractor commentInteractor, UserInteractor userInteractor) {
        this.commentInteractor = commentInteractor;
        this.userInteractor = userInteractor;
    }

    /** The profile, or null when nobody is signed in. */
    public User getProfile() {
        return commentInteractor.getMapper().map(userInteractor.getCurrentUser());
    }
}
