/*
 * Singleton error with fixed code 532; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class OperationFailException extends IxdenexException {
    private OperationFailException() {
        super(532);
    }

    public static final OperationFailException INSTANCE = new OperationFailException();
}
