/*
 * Singleton error with fixed code 516; callers share INSTANCE since construction is private.
 */
package com.ixdenex.android.app.error;

public final class CredentialsInvalidException extends IxdenexException {
    private CredentialsInvalidException() {
        super(516);
    }

    public static final CredentialsInvalidException INSTANCE = new CredentialsInvalidException();
}
