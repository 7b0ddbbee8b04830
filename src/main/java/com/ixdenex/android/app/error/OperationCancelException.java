/*
 * Singleton error with fixed code 528; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class OperationCancelException extends IxdenexException {
    private OperationCancelException() {
        super(528);
    }

    public static final OperationCancelException INSTANCE = new OperationCancelException();
}
