/*
 * Singleton error with fixed code 257; callers share INSTANCE since construction is private.
 */
package com.ixdenex.android.app.error;

public final class ConnectionTimeoutException extends IxdenexException {
    private ConnectionTimeoutException() {
        super(257);
    }

    public static final ConnectionTimeoutException INSTANCE = new ConnectionTimeoutException();
}
