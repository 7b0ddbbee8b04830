/*
 * Wraps a single SocialError in a ControllerException, using the enum's name as the message and
 * its ordinal as the error code. SocialEntryFragment.showError uses this type to tell failed
 * logins apart from other errors.
 */
package com.ixdenex.android.view.ui.social;

import com.ixdenex.android.view.ui.ControllerException;

/**
 * Controller exception carrying a {@link SocialError}.
 * 
 * @see ControllerException
 */
public class SocialControllerException extends ControllerException {
    private final SocialError error;
    private final SocialError[] errors;
    
    SocialControllerException(SocialError error) {
        super(error.name(), error.ordinal());
        this.error = error;
        // The array always holds just the one error passed to the constructor.
        this.errors = new SocialError[]{error};
    }
    
    public SocialError getError() {
        return error;
    }
}
