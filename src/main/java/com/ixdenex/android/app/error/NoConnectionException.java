/*
 * Singleton error with fixed code 256; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class NoConnectionException extends IxdenexException {
    private NoConnectionException() {
        super(256);
    }

    public static final NoConnectionException INSTANCE = new NoConnectionException();
}
