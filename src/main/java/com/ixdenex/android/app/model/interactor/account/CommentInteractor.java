/*
 * Holds the mapper that turns the signed-in user into the user model that comments show.
 * ProfileInteractor gets the mapper from here to build the settings profile.
 */
package com.ixdenex.android.app.model.interactor.account;

import com.ixdenex.android.app.model.mapper.UserInfoMapper;
import com.ixdenex.android.core.AppContext;

/**
 * The signed-in user as the account's comments name it.
 */
public class CommentInteractor {

    private final AppContext appContext;
    private final UserInfoMapper mapper;

    public CommentInteractor(AppContext appContext, UserInfoMapper mapper) {
        this.appContext = appContext;
        this.mapper = mapper;
    }

    /**
     * Returns the same mapper instance that was given to the constructor.
     */
    public UserInfoMapper getMapper() {
        return mapper;
    }
}
