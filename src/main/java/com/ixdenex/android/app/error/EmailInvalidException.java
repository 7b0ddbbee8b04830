/*
 * Singleton error with fixed code 2; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class EmailInvalidException extends IxdenexException {
    private EmailInvalidException() {
        super(2);
    }

    public static final EmailInvalidException INSTANCE = new EmailInvalidException();
}
