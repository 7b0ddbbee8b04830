/*
 * Singleton error with fixed code 4869; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class OwnerCannotJoinException extends IxdenexException {
    private OwnerCannotJoinException() {
        super(4869);
    }

    public static final OwnerCannotJoinException INSTANCE = new OwnerCannotJoinException();
}
