/*
 * Singleton error with fixed code 4868; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class AlreadyMemberException extends IxdenexException {
    private AlreadyMemberException() {
        super(4868);
    }

    public static final AlreadyMemberException INSTANCE = new AlreadyMemberException();
}
