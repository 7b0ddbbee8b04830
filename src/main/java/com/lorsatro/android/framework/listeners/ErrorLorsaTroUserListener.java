package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.exceptions.LorsaTroException;
import com.lorsatro.android.core.model.User;

/**
 * The interface Error captain up user listener.
 */
@SuppressWarnings("UnusedDeclaration")
public interface ErrorLorsaTroUserListener extends LorsaTroUserListener {

    /**
     * On error.
     *
     * @param loggedInUser the logged in user
     * @param exception    the exception
     */
    void onError(User loggedInUser, LorsaTroException exception);
}
