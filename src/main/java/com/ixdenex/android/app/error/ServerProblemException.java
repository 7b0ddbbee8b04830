/*
 * Singleton error with fixed code 258; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class ServerProblemException extends IxdenexException {
    private ServerProblemException() {
        super(258);
    }

    public static final ServerProblemException INSTANCE = new ServerProblemException();
}
