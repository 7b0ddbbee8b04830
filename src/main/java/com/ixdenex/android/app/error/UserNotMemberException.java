/*
 * Singleton error with code 4865, the same code UserNotAMemberException passes upward.
 */
package com.ixdenex.android.app.error;

public final class UserNotMemberException extends IxdenexException {
    private UserNotMemberException() {
        super(4865);
    }

    public static final UserNotMemberException INSTANCE = new UserNotMemberException();
}
