package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.framework.ActionableUser;

/**
 * The interface Authenticate captain up listener.
 */
public interface AuthenticateLorsaTroListener extends LorsaTroListener {

    /**
     * On authentication done.
     *
     * @param loggedInUser the logged in user
     */
    void onAuthenticationDone(ActionableUser loggedInUser);
}
