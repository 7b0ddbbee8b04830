/*
 * Singleton error with fixed code 3; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class PasswordInvalidException extends IxdenexException {
    private PasswordInvalidException() {
        super(3);
    }

    public static final PasswordInvalidException INSTANCE = new PasswordInvalidException();
}
