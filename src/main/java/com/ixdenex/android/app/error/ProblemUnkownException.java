/*
 * Singleton error with fixed code -1; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class ProblemUnkownException extends IxdenexException {
    private ProblemUnkownException() {
        super(-1);
    }

    public static final ProblemUnkownException INSTANCE = new ProblemUnkownException();
}
