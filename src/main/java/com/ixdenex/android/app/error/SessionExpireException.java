/*
 * Singleton error with fixed code 521; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class SessionExpireException extends IxdenexException {
    private SessionExpireException() {
        super(521);
    }

    public static final SessionExpireException INSTANCE = new SessionExpireException();
}
