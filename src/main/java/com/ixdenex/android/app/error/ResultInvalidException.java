/*
 * Singleton error with fixed code -4; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class ResultInvalidException extends IxdenexException {
    private ResultInvalidException() {
        super(-4);
    }

    public static final ResultInvalidException INSTANCE = new ResultInvalidException();
}
