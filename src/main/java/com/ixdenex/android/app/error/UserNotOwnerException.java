/*
 * Singleton error with fixed code 4866; the private constructor forces use of INSTANCE.
 */
package com.ixdenex.android.app.error;

public final class UserNotOwnerException extends IxdenexException {
    private UserNotOwnerException() {
        super(4866);
    }

    public static final UserNotOwnerException INSTANCE = new UserNotOwnerException();
}
