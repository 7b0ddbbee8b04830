/*
 * Singleton error with fixed code 4867; callers share INSTANCE since construction is private.
 */
package com.ixdenex.android.app.error;

public final class OwnerCannotLeaveException extends IxdenexException {
    private OwnerCannotLeaveException() {
        super(4867);
    }

    public static final OwnerCannotLeaveException INSTANCE = new OwnerCannotLeaveException();
}
