package com.lorsatro.android.framework.listeners;

/**
 * Interface to manage sign up events
 */
public interface SignUpLorsaTroListener extends LorsaTroListener {
    /**
     * On sign up.
     *
     * @param userID the user id
     */
    void onSignUp(String userID);
}
