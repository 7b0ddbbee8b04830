/*
 * Singleton error with fixed code 4; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class PasswordTooShortException extends IxdenexException {
    private PasswordTooShortException() {
        super(4);
    }

    public static final PasswordTooShortException INSTANCE = new PasswordTooShortException();
}
