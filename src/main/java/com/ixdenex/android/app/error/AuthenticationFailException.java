/*
 * Singleton error with fixed code 520; callers share INSTANCE since construction is private.
 */
package com.ixdenex.android.app.error;

public final class AuthenticationFailException extends IxdenexException {
    private AuthenticationFailException() {
        super(520);
    }

    public static final AuthenticationFailException INSTANCE = new AuthenticationFailException();
}
